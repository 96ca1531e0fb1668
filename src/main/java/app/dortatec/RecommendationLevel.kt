/*
 * Maps recommendation levels to integer codes; fromValue returns null for an unmatched code, such
 * as 3.
 */
package app.dortatec

enum class RecommendationLevel(val value: Int) {
    NOTRECOMMENDED(0),
    RECOMMENDED(1),
    HIGHLYRECOMMENDED(2);

    companion object {
        fun fromValue(value: Int): RecommendationLevel? {
            return values().find { it.value == value }
        }
    }
}
