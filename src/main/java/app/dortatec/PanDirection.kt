package app.dortatec

enum class PanDirection(val raw: Int) {
    UP(0),
    DOWN(1),
    LEFT(2),
    RIGHT(3);

    companion object {
        /**
         * Returns null for an unknown raw value; PanDirectionMessage.fromList then throws.
         */
        fun ofRaw(raw: Int): PanDirection? = entries.firstOrNull { it.raw == raw }
    }
}
