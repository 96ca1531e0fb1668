/*
 * Maps integer codes to location kinds; fromCode returns null for any unmatched code.
 */
package app.dortatec

enum class LocationKind(val code: Int) {
    POI(0),
    ADDRESS(1),
    AREA(2),
    STREET(3),
    INTERSECTION(4),
    UNKNOWN(5);

    companion object {
        fun fromCode(code: Int): LocationKind? = entries.firstOrNull { it.code == code }
    }
}
