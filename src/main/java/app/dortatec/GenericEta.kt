/*
 * Carries a distance in meters, its rounded display form and a duration in seconds, and flattens
 * them to a three-entry list whose middle entry is the nested list from RoundedMeasurement.
 */
package app.dortatec

data class GenericEta(
    val distanceInMeters: Long,
    val formattedDistance: RoundedMeasurement,
    val durationInSeconds: Long
) {
    fun toPayload(): List<Any> = listOf(
        distanceInMeters,
        formattedDistance.asList(),
        durationInSeconds
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromPayload(list: List<Any?>): GenericEta {
            // Widens an Int to Long so either width is accepted; for example, Int 500 becomes
            // 500L, while null or any other type throws.
            val distanceInMeters = list[0].let { if (it is Int) it.toLong() else it as Long }
            val formattedDistance = RoundedMeasurement.fromList(list[1] as List<Any?>)
            val durationInSeconds = list[2].let { if (it is Int) it.toLong() else it as Long }
            return GenericEta(
                distanceInMeters,
                formattedDistance,
                durationInSeconds
            )
        }
    }
}
