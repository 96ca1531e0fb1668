/*
 * Holds one route option: an id, total length, rounded distance, duration, traffic delay and three
 * optional texts. toList and fromList convert it to and from an eight-slot list in one fixed
 * order. The rounded distance is nested as its own two-slot list through RoundedMeasurement, so
 * both conversions must keep the same positions. Equality and hashing cover every field, including
 * the nested measurement.
 */
package app.dortatec

/**
 * One route option, encoded to and decoded from an 8-element `List`.
 */
class RouteOption(
    val id: Long,
    val lengthInMeters: Long, // Total length in meters.
    val formattedDistance: RoundedMeasurement, // Rounded length (value + unit).
    val durationInSeconds: Long,
    val trafficDelayInSeconds: Long,
    val description: String?,
    val title: String?,
    val shortDescription: String?,
) {
    /**
     * Slot order 0 to 7 must match the indices read in fromList. Slot 2 holds the nested list from
     * asList rather than the RoundedMeasurement object itself.
     */
    fun toList(): List<Any?> {
        return listOf(
            id,
            lengthInMeters,
            formattedDistance.asList(),
            durationInSeconds,
            trafficDelayInSeconds,
            description,
            title,
            shortDescription
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteOption) return false
        if (id != other.id) return false
        if (lengthInMeters != other.lengthInMeters) return false
        if (formattedDistance != other.formattedDistance) return false
        if (durationInSeconds != other.durationInSeconds) return false
        if (trafficDelayInSeconds != other.trafficDelayInSeconds) return false
        if (description != other.description) return false
        if (title != other.title) return false
        if (shortDescription != other.shortDescription) return false
        return true
    }

    override fun hashCode(): Int {
        // Each field folds in with the usual multiply-by-31 step, in the same order that equals
        // compares them.
        var result = id.hashCode()
        result = 31 * result + lengthInMeters.hashCode()
        result = 31 * result + formattedDistance.hashCode()
        result = 31 * result + durationInSeconds.hashCode()
        result = 31 * result + trafficDelayInSeconds.hashCode()
        // A null text contributes 0, which keeps two options with null texts equal in hash as they
        // are in equals.
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PgRouteOption(id=$id, lengthInMeters=$lengthInMeters, formattedDistance=$formattedDistance, durationInSeconds=$durationInSeconds, trafficDelayInSeconds=$trafficDelayInSeconds, description=$description, title=$title, shortDescription=$shortDescription)"
    }

    companion object {
        /**
         * Each numeric slot accepts Int or Long and widens an Int, so 42 as Int becomes 42L. Any
         * other type throws ClassCastException. The three text slots may be null, and a list
         * shorter than eight throws IndexOutOfBoundsException.
         */
        fun fromList(list: List<Any?>): RouteOption {
            val id = list[0]
            val lengthInMeters = list[1]
            val formattedDistance = list[2]
            val durationInSeconds = list[3]
            val trafficDelayInSeconds = list[4]
            val description = list[5]
            val title = list[6]
            val shortDescription = list[7]
            return RouteOption(
                if (id is Int) id.toLong() else id as Long,
                if (lengthInMeters is Int) lengthInMeters.toLong() else lengthInMeters as Long,
                RoundedMeasurement.fromList(formattedDistance as List<Any?>),
                if (durationInSeconds is Int) durationInSeconds.toLong() else durationInSeconds as Long,
                if (trafficDelayInSeconds is Int) trafficDelayInSeconds.toLong() else trafficDelayInSeconds as Long,
                description as String?,
                title as String?,
                shortDescription as String?
            )
        }
    }
}
