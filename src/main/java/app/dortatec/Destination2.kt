package app.dortatec

/**
 * A navigation alert: the mode tells the screen to set, update or replace it.
 */
data class Destination2(
    val mode: SettingsUpdateMode,
    val title: String,
    val subtitle: String?,
    val durationSeconds: Long?,
    val imageId: Long?
) {
    fun toList(): List<Any?> = listOf(mode.value, title, subtitle, durationSeconds, imageId)

    companion object {
        /**
         * An unknown mode throws NullPointerException; the numbers may arrive as Int.
         */
        fun fromList(list: List<Any?>): Destination2 = Destination2(
            SettingsUpdateMode.fromValue(list[0] as Int)!!,
            list[1] as String,
            list[2] as String?,
            (list[3] as Number?)?.toLong(),
            (list[4] as Number?)?.toLong()
        )
    }
}
