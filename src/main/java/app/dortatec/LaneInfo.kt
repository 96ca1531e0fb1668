/*
 * Describes one lane by image path, color string, recommendation level and allowed directions, and
 * converts it to and from a four-entry list that stores the level by its value and the direction
 * category as its own nested list.
 */
package app.dortatec

data class LaneInfo(
    val imagePath: String,
    val hexColorString: String,
    val recommendationState: RecommendationLevel,
    val directionCategory: LaneDirectionCategory
) {
    fun toPayload(): List<Any> = listOf(
        imagePath,
        hexColorString,
        recommendationState.value,
        directionCategory.toList()
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromPayload(list: List<Any?>): LaneInfo {
            val imagePath = list[0] as String
            val hexColorString = list[1] as String
            // The cast throws on a non-Int entry, and !! throws when the value matches no
            // RecommendationLevel.
            val recommendationState = RecommendationLevel.fromValue(list[2] as Int)!!
            val directionCategory = LaneDirectionCategory.fromList(list[3] as List<Any?>)
            return LaneInfo(
                imagePath,
                hexColorString,
                recommendationState,
                directionCategory
            )
        }
    }
}
