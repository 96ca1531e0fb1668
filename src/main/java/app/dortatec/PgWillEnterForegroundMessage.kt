package app.dortatec

data class PgWillEnterForegroundMessage (
    val viewType: ViewType,
    val isDarkMode: Boolean?
)
{
    @Suppress("UNCHECKED_CAST")
    fun toList(): List<Any?> {
        return listOf(
            viewType.raw,
            isDarkMode,
        )
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): PgWillEnterForegroundMessage {
            // An unknown raw view type makes !! throw.
            val viewType = ViewType.ofRaw(list[0] as Int)!!
            // Null is kept, so an unset dark mode stays distinct from false.
            val isDarkMode = list[1] as Boolean?
            return PgWillEnterForegroundMessage(viewType, isDarkMode)
        }
    }
}
