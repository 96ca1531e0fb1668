/*
 * Converts a will-enter-background message to and from a one-element list holding its view type's
 * code.
 */
package app.dortatec

data class WillEnterBackgroundMessage (
    val viewType: ViewType
)
{
    @Suppress("UNCHECKED_CAST")
    fun toList(): List<Any?> {
        return listOf(
            viewType.code,
        )
    }
    companion object {
        /**
         * Only index 0 is read, so extra elements are ignored, and an empty list throws
         * IndexOutOfBoundsException.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): WillEnterBackgroundMessage {
            // If fromCode returns null for an unknown code, !! throws NullPointerException.
            val viewType = ViewType.fromCode(list[0] as Int)!!
            return WillEnterBackgroundMessage(viewType)
        }
    }
}
