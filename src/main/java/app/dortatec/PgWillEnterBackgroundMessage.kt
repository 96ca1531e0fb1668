package app.dortatec

data class PgWillEnterBackgroundMessage (
    val viewType: ViewType
)
{
    @Suppress("UNCHECKED_CAST")
    fun toList(): List<Any?> {
        return listOf(
            viewType.raw,
        )
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): PgWillEnterBackgroundMessage {
            // If ofRaw returns null for an unknown raw value, !! throws NullPointerException.
            val viewType = ViewType.ofRaw(list[0] as Int)!!
            return PgWillEnterBackgroundMessage(viewType)
        }
    }
}
