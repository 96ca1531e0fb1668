package app.dortatec

/**
 * Named by FlutterMapApiCodec (tag 130); no caller reads a field of it, so it carries none.
 */
class LocationMessage {
    fun toList(): List<Any?> = listOf()

    companion object {
        fun fromList(list: List<Any?>): LocationMessage = LocationMessage()
    }
}
