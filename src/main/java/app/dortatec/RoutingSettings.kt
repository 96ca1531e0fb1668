/*
 * Holds the options for a route request as a marker index plus ten flags, and converts them to and
 * from a positional list. toList writes the fields in constructor order and fromList reads the
 * same indices back, so the two must change together; inserting a field shifts every later index.
 * Three of the avoid options are private properties that are read through explicit getters.
 */
package app.dortatec

data class RoutingSettings(
    val useCurrentLocation: Boolean,
    val startingMarkerIndex: Long,
    val avoidCarShuttleTrain: Boolean,
    private val avoidControlledAccessHighway: Boolean,
    val avoidDirtRoad: Boolean,
    private val avoidFerry: Boolean,
    val avoidSeasonalClosure: Boolean,
    private val avoidTollRoad: Boolean,
    val avoidTunnel: Boolean,
    val avoidEnvironmental: Boolean,
    val preferShortestRoute: Boolean
) {
    /**
     * Exposes the private constructor property; the three private avoid flags are read only
     * through these getters.
     */
    fun getAvoidControlledAccessHighway(): Boolean {
        return avoidControlledAccessHighway
    }

    fun getAvoidFerry(): Boolean {
        return avoidFerry
    }

    fun getAvoidTollRoad(): Boolean {
        return avoidTollRoad
    }

    /**
     * Index order is the list format: 0 is useCurrentLocation, 1 is startingMarkerIndex, 2 to 9
     * are the avoid flags in declaration order, and 10 is preferShortestRoute.
     */
    fun toList(): List<Any?> {
        return listOf(
            useCurrentLocation,
            startingMarkerIndex,
            avoidCarShuttleTrain,
            avoidControlledAccessHighway,
            avoidDirtRoad,
            avoidFerry,
            avoidSeasonalClosure,
            avoidTollRoad,
            avoidTunnel,
            avoidEnvironmental,
            preferShortestRoute
        )
    }

    override fun toString(): String {
        return "PgRoutingSettings(useCurrentLocation=$useCurrentLocation, startingMarkerIndex=$startingMarkerIndex" +
                ", avoidCarShuttleTrain=$avoidCarShuttleTrain, avoidControlledAccessHighway=$avoidControlledAccessHighway" +
                ", avoidDirtRoad=$avoidDirtRoad, avoidFerry=$avoidFerry, avoidSeasonalClosure=$avoidSeasonalClosure" +
                ", avoidTollRoad=$avoidTollRoad, avoidTunnel=$avoidTunnel, avoidEnvironmental=$avoidEnvironmental" +
                ", preferShortestRoute=$preferShortestRoute)"
    }

    companion object {
        /**
         * Expects at least eleven elements; a shorter list throws IndexOutOfBoundsException and a
         * wrong element type throws ClassCastException.
         */
        fun fromList(list: List<Any?>): RoutingSettings {
            val useCurrentLocation = list[0] as Boolean
            // Accepts the index as either Int or Long and widens an Int, so Int 3 becomes 3L; any
            // other type fails the cast.
            val startingMarkerIndex =
                    if (list[1] is Int) (list[1] as Int).toLong() else list[1] as Long
            val avoidCarShuttleTrain = list[2] as Boolean
            val avoidControlledAccessHighway = list[3] as Boolean
            val avoidDirtRoad = list[4] as Boolean
            val avoidFerry = list[5] as Boolean
            val avoidSeasonalClosure = list[6] as Boolean
            val avoidTollRoad = list[7] as Boolean
            val avoidTunnel = list[8] as Boolean
            val avoidEnvironmental = list[9] as Boolean
            val preferShortestRoute = list[10] as Boolean
            return RoutingSettings(
                    useCurrentLocation,
                    startingMarkerIndex,
                    avoidCarShuttleTrain,
                    avoidControlledAccessHighway,
                    avoidDirtRoad,
                    avoidFerry,
                    avoidSeasonalClosure,
                    avoidTollRoad,
                    avoidTunnel,
                    avoidEnvironmental,
                    preferShortestRoute
            )
        }
    }
}
