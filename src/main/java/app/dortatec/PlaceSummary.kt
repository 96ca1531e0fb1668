/*
 * Converts a place summary to and from a six-element positional list, with fromList and toList
 * using the same index order.
 */
package app.dortatec

@Suppress("UNCHECKED_CAST", "ArrayInDataClass")

data class PlaceSummary (
  val id: String,
  val title: String,
  val placeType: LocationKind,
  val addressText: String,
  val formattedDistance: RoundedMeasurement?,
  val compacted: String
)
 {
  companion object {
    @Suppress("UNCHECKED_CAST")
    fun fromList(list: List<Any?>): PlaceSummary {
      val id = list[0] as String
      val title = list[1] as String
      // The !! throws if fromCode returns null for the code.
      val placeType = LocationKind.fromCode(list[2] as Int)!!
      val addressText = list[3] as String
      // Index 4 is either null, giving a null distance, or a nested list decoded by
      // RoundedMeasurement.fromList; toList writes it back through asList.
      val formattedDistance = (list[4] as List<Any?>?)?.let {
        RoundedMeasurement.fromList(it)
      }
      val compacted = list[5] as String
      return PlaceSummary(id, title, placeType, addressText, formattedDistance, compacted)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      id,
      title,
      placeType.code,
      addressText,
      formattedDistance?.asList(),
      compacted,
    )
  }

  override fun toString(): String =
    "PgPlace(id=$id, title=$title, placeType=$placeType, addressText=$addressText, formattedDistance=" +
      "$formattedDistance, compacted=$compacted)"
}
