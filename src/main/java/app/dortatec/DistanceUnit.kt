/*
 * Distance units keyed by integer codes; fromCode gives null for any unmatched code.
 */
package app.dortatec

enum class DistanceUnit(val code: Int) {
    KILOMETERS(0),
    METERS(1),
    MILES(2),
    YARDS(3),
    FEET(4);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code }
    }
}
