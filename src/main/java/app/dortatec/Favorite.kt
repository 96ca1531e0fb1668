/*
 * Holds a titled coordinate and turns it into, or back from, a three-entry list of title, latitude
 * and longitude.
 */
package app.dortatec

data class Favorite(
    val title: String,
    val latitude: Double,
    val longitude: Double
) {
    fun toPayload(): List<Any> = listOf(
        title,
        latitude,
        longitude
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromPayload(list: List<Any?>): Favorite {
            // Each cast throws on a null or differently typed entry, so latitude must arrive as a
            // Double.
            val title = list[0] as String
            val latitude = list[1] as Double
            val longitude = list[2] as Double
            return Favorite(
                title,
                latitude,
                longitude
            )
        }
    }
}
