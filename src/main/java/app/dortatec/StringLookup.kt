package app.dortatec

/**
 * Falls back to the key itself when no entry exists. A stored non-String value throws.
 */
fun localize(key: String): String {
    return (LocalizedStrings.strings[key] ?: key) as String
}
