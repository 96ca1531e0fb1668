package app.dortatec

/**
 * The second line of a place row in PlaceListScreen: none, the distance, or the address.
 */
enum class RowTextType { NONE, DISTANCE, ADDRESS }
