/*
 * Carries a routing request between the car screens and the Flutter bridge. It converts to and
 * from a positional list in the order name, origin, destination, route options.
 */
package app.dortatec

data class RoutingMessage(
    val name: String?,
    val origin: Waypoint,
    val destination: Waypoint,
    val routeOptions: List<RouteOption>

) {
    /**
     * Waypoints are nested as their own lists, while routeOptions is passed through as is,
     * matching what fromList reads back.
     */
    fun toList(): List<Any?> {
        return listOf<Any?>(
            name,
            origin.toList(),
            destination.toList(),
            routeOptions,
        )
    }

    override fun toString(): String {
        return "PgRoutingMessage(name=$name, origin=$origin, destination=$destination, routeOptions=$routeOptions)"
    }

    companion object RoutingMessageFactory {
        /**
         * A list with fewer than four elements throws. The route-options cast is unchecked per
         * element, so a wrong element type only fails when an option is read.
         */
        fun fromList(list: List<Any?>): RoutingMessage {
            val name = list[0] as String?
            val origin = Waypoint.fromList(list[1] as List<Any?>)
            val destination = Waypoint.fromList(list[2] as List<Any?>)
            val routeOptions = list[3] as List<RouteOption>
            return RoutingMessage(name, origin, destination, routeOptions)
        }
    }

}
