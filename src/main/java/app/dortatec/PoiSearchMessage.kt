/*
 * Converts a POI search request to and from a two-element list: the category's Int code, then the
 * item limit.
 */
package app.dortatec

@Suppress("UNCHECKED_CAST", "ArrayInDataClass")

data class PoiSearchMessage (
  val poi: PlaceCategory,
  val maxItems: Long
)
 {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): PoiSearchMessage {
      // The !! throws when fromInt yields null for an unrecognised code.
      val poi = PlaceCategory.fromInt(list[0] as Int)!!
      // The count may arrive as an Int or a Long
      val maxItems = list[1].let { num -> if (num is Int) num.toLong() else num as Long }
      return PoiSearchMessage(poi, maxItems)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      poi.getValue(),
      maxItems,
    )
  }

  override fun toString(): String = "PgPOISearchMessage(poi=$poi, maxItems=$maxItems)"
}
