package prefs;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

import enums.MapProvider;

/**
 * Map settings, kept in the "MapPreferences" shared preferences file.
 */
public class MapPreferences extends SharedPreferencesHelper {

    public MapPreferences(Context context) {
        super(context.getSharedPreferences("MapPreferences", Context.MODE_PRIVATE));
    }

    /** The ordinal of the chosen {@link MapProvider}. */
    public IntPrefField mapProvider() {
        return intField("mapProvider", MapProvider.GOOGLE.ordinal());
    }

    /** The zoom level the map starts at; 0 leaves the zoom to the map. */
    public IntPrefField defaultZoom() {
        return intField("defaultZoom", 15);
    }
}
