/*
 * Reports new safe-area insets for the controller identified by controllerId. The values are
 * flattened to a five-element list in the order id, top, right, bottom, left, and fromList reads
 * them back by the same indices.
 */
package app.dortatec

data class SafeAreaChangedMessage(
    val controllerId: Long,
    val top: Double,
    val right: Double,
    val bottom: Double,
    val left: Double
) {
    fun toList(): List<Any?> {
        return listOf(
            controllerId,
            top,
            right,
            bottom,
            left
        )
    }

    override fun toString(): String {
        return "PgSafeAreaChangedMessage(controllerId=$controllerId, top=$top, right=$right, bottom=$bottom, left=$left)"
    }

    companion object {
        fun fromList(list: List<Any?>): SafeAreaChangedMessage {
            // The id may arrive as Int or Long; an Int is widened, so Int 7 yields 7L.
            val controllerId =
                    if (list[0] is Int) (list[0] as Int).toLong() else list[0] as Long
            val top = list[1] as Double
            val right = list[2] as Double
            val bottom = list[3] as Double
            val left = list[4] as Double
            return SafeAreaChangedMessage(controllerId, top, right, bottom, left)
        }
    }
}
