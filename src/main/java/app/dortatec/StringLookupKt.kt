package app.dortatec

/**
 * Falls back to the key itself when no entry exists. A stored non-String value throws.
 */
fun String.localize(): String {
    return (LocalizedStrings.accessor.strings[this] ?: this) as String
}
