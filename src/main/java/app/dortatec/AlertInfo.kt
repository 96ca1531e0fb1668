package app.dortatec

/**
 * A navigation alert: the mode tells the screen to set, update or replace it.
 */
data class AlertInfo(
    val mode: AlertMode,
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
        fun fromList(list: List<Any?>): AlertInfo = AlertInfo(
            AlertMode.fromValue(list[0] as Int)!!,
            list[1] as String,
            list[2] as String?,
            (list[3] as Number?)?.toLong(),
            (list[4] as Number?)?.toLong()
        )
    }
}
