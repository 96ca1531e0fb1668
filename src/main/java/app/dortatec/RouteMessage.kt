package app.dortatec

/**
 * Named by FlutterMapApiCodec (tag 131); no caller reads a field of it, so it carries none.
 */
class RouteMessage {
    fun toList(): List<Any?> = listOf()

    companion object {
        fun fromList(list: List<Any?>): RouteMessage = RouteMessage()
    }
}
