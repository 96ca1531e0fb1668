/*
 * Flattens the message to a two-slot list holding the view type's integer code, and rebuilds it by
 * decoding that code through ViewType.fromCode.
 */
package app.dortatec

data class WillEnterForegroundMessage (
    val viewType: ViewType,
    val isDarkMode: Boolean?
)
{
    @Suppress("UNCHECKED_CAST")
    fun toList(): List<Any?> {
        return listOf(
            viewType.code,
            isDarkMode,
        )
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): WillEnterForegroundMessage {
            // An unknown view type code makes !! throw.
            val viewType = ViewType.fromCode(list[0] as Int)!!
            // A missing dark-mode value stays null rather than defaulting to false.
            val isDarkMode = list[1] as Boolean?
            return WillEnterForegroundMessage(viewType, isDarkMode)
        }
    }
}
