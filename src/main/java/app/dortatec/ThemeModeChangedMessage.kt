/*
 * Pairs a ViewType with a dark-mode flag and converts them to and from a two-entry list that
 * stores the ViewType by its integer code.
 */
package app.dortatec

data class ThemeModeChangedMessage(
    val viewType: ViewType,
    val isDarkMode: Boolean
) {
    fun toPayload(): List<Any> = listOf(
        viewType.code,
        isDarkMode
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromPayload(list: List<Any?>): ThemeModeChangedMessage {
            // !! throws when the code matches no ViewType.
            val viewType = ViewType.fromCode(list[0] as Int)!!
            val isDarkMode = list[1] as Boolean
            return ThemeModeChangedMessage(
                viewType,
                isDarkMode
            )
        }
    }
}
