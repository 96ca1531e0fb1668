/*
 * Maps each activity mode to a fixed integer code and back; fromInt returns null for an unknown
 * code.
 */
package app.dortatec

enum class ActivityMode(private val value: Int) {
    MAP(0),
    ROUTING(1),
    NAVIGATING(2);

    fun getValue(): Int {
        return value
    }

    companion object {
        fun fromInt(value: Int): ActivityMode? {
            return values().firstOrNull { it.value == value }
        }
    }
}
