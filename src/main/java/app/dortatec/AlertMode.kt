/*
 * Maps integer codes to alert modes; fromValue returns null for any unmatched code.
 */
package app.dortatec

enum class AlertMode(val value: Int) {
    SET(0),
    UPDATE(1),
    REPLACE(2), ;

    companion object {
        fun fromValue(value: Int): AlertMode? {
            return AlertMode.entries.firstOrNull { it.value == value }
        }
    }
}
