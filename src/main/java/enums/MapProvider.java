package enums;

/**
 * The map shown by the navigation screen; MapPreferences stores the ordinal. SYGIC is for gold
 * users and is not the default.
 */
public enum MapProvider {
    GOOGLE,
    SYGIC
}
