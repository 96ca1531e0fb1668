/*
 * View kinds keyed by integer codes; fromCode yields null for unknown codes.
 */
package app.dortatec

enum class ViewType(val code: Int) {
    MAIN(0),
    DASHBOARD(1),
    FLUTTER(2);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code }
    }
}
