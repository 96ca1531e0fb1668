/*
 * Two history kinds with integer codes 0 and 1; fromInt returns null for any other code.
 */
package app.dortatec

enum class SearchHistoryType(private val value: Int) {
    SEARCHRESULT(0),
    ROUTEORTRACK(1);

    fun getValue(): Int {
        return value
    }

    companion object {
        fun fromInt(value: Int): SearchHistoryType? {
            return values().firstOrNull { it.value == value }
        }
    }
}
