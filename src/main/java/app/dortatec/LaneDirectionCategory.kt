/*
 * Holds nine turn-direction flags for a lane and converts them to and from a positional list.
 * toList and fromList must keep the same field order, since fromList reads each slot back by
 * index.
 */
package app.dortatec

data class LaneDirectionCategory (
    val straight: Boolean,
    val slightlyLeft: Boolean,
    val quiteLeft: Boolean,
    val hardLeft: Boolean,
    val uTurnLeft: Boolean,
    val slightlyRight: Boolean,
    val quiteRight: Boolean,
    val hardRight: Boolean,
    val uTurnRight: Boolean
)
{
    @Suppress("UNCHECKED_CAST")
    fun toList(): List<Any?> {
        return listOf(
            straight,
            slightlyLeft,
            quiteLeft,
            hardLeft,
            uTurnLeft,
            slightlyRight,
            quiteRight,
            hardRight,
            uTurnRight,
        )
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): LaneDirectionCategory {
            // Each index is cast straight to Boolean, so a list shorter than nine entries, a null,
            // or a non-Boolean entry throws instead of defaulting to false.
            val straight = list[0] as Boolean
            val slightlyLeft = list[1] as Boolean
            val quiteLeft = list[2] as Boolean
            val hardLeft = list[3] as Boolean
            val uTurnLeft = list[4] as Boolean
            val slightlyRight = list[5] as Boolean
            val quiteRight = list[6] as Boolean
            val hardRight = list[7] as Boolean
            val uTurnRight = list[8] as Boolean
            return LaneDirectionCategory(straight, slightlyLeft, quiteLeft, hardLeft, uTurnLeft, slightlyRight, quiteRight, hardRight, uTurnRight)
        }
    }
}
