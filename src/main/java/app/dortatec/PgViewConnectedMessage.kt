package app.dortatec

data class PgViewConnectedMessage(val type: ViewType) {
    fun toPayload(): List<Any> = listOf(
        type.code
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromPayload(list: List<Any?>): PgViewConnectedMessage {
            // An unknown view code throws NullPointerException via !!.
            val type = ViewType.fromCode((list[0] as kotlin.Int).toInt())!!
            return PgViewConnectedMessage(
                type
            )
        }
    }
}
