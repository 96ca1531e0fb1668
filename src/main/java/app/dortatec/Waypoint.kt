/*
 * Converts a waypoint to and from a four-slot list whose indices follow constructor order.
 */
package app.dortatec

data class Waypoint (
    val latitude: Double,
    val longitude: Double,
    val currentLocation: Boolean?,
    val name: String?
)
{
    @Suppress("UNCHECKED_CAST")
    fun toList(): List<Any?> {
        return listOf(
            latitude,
            longitude,
            currentLocation,
            name,
        )
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): Waypoint {
            // Slots 2 and 3 may be null, but slots 0 and 1 must hold Doubles, so a null or Int
            // coordinate throws.
            val latitude = list[0] as Double
            val longitude = list[1] as Double
            val currentLocation = list[2] as Boolean?
            val name = list[3] as String?
            return Waypoint(latitude, longitude, currentLocation, name)
        }
    }
}
