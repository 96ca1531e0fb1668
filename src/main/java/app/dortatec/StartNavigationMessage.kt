/*
 * Bundles the origin, destination and chosen route for starting navigation. It is written as a
 * list of three nested lists, each made by that part's own toList and parsed back by its fromList.
 */
package app.dortatec

data class StartNavigationMessage(
    val origin: Waypoint,
    val destination: Waypoint,
    private val route: RouteOption
) {
    fun getRoute(): RouteOption {
        return route
    }

    fun toList(): List<Any?> {
        return listOf(
                origin.toList(),
                destination.toList(),
                route.toList(),
        )
    }

    override fun toString(): String {
        return "PgStartNavigationMessage(origin=$origin, destination=$destination, route=$route)"
    }

    companion object {
        /**
         * The suppression is needed because the element type of List<Any?> cannot be checked at
         * runtime.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): StartNavigationMessage {
            val origin = Waypoint.fromList(list[0] as List<Any?>)
            val destination = Waypoint.fromList(list[1] as List<Any?>)
            val route = RouteOption.fromList(list[2] as List<Any?>)
            return StartNavigationMessage(origin, destination, route)
        }
    }
}
