/*
 * Turns a view-connected message into a one-element list of the view type's code and back.
 */
package app.dortatec

data class ViewConnectedMessage(val type: ViewType) {
    /**
     * fromPayload reads this code back at index 0.
     */
    fun toPayload(): List<Any> = listOf(
        type.code
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromPayload(list: List<Any?>): ViewConnectedMessage {
            // An unknown view code throws NullPointerException via !!.
            val type = ViewType.fromCode(list[0] as Int)!!
            return ViewConnectedMessage(
                type
            )
        }
    }
}
