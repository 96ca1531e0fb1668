package app.dortatec

/**
 * Falls back to the key itself when no entry exists.
 */
fun localize(key: String): String {
    return LocalizedStrings.strings[key] ?: key
}
