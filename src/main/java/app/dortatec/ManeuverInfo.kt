package app.dortatec

/**
 * One maneuver of the route. The turn type travels as its code and the ETA as a nested list.
 */
data class ManeuverInfo(
    val type: TurnType,
    val customIcon: String?,
    val iconAsset: String,
    val exitAngle: Double?,
    val exitNumber: Long?,
    val instruction: String,
    val eta: GenericEta
) {
    fun toList(): List<Any?> = listOf(
        type.code,
        customIcon,
        iconAsset,
        exitAngle,
        exitNumber,
        instruction,
        eta.toPayload()
    )

    companion object {
        /**
         * An unknown turn code throws NullPointerException; the exit number may arrive as an Int.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): ManeuverInfo = ManeuverInfo(
            TurnType.fromCode(list[0] as Int)!!,
            list[1] as String?,
            list[2] as String,
            list[3] as Double?,
            (list[4] as Number?)?.toLong(),
            list[5] as String,
            GenericEta.fromPayload(list[6] as List<Any?>)
        )
    }
}
