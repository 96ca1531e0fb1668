package prefs;

import android.content.Context;

import com.lorrotec.myrouteapp.R;

/**
 * Addresses of the web API and the web pages. Each is read from a string resource unless the
 * Java system property named for it is set, which is how a run or a test points the app at a
 * server on this machine.
 */
public class ConfigProvider {

    /** System property that overrides the web API address (R.string.api_url). */
    public static final String API_URL_SETTING = "myrouteapp.api.url";

    /** System property that overrides the hotel page's address (R.string.hotel_url). */
    public static final String HOTEL_URL_SETTING = "myrouteapp.hotel.url";

    private final Context context;

    public ConfigProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The web API's base address, ending with a slash. */
    public String apiUrl() {
        String url = setting(API_URL_SETTING, R.string.api_url);
        return url.endsWith("/") ? url : url + "/";
    }

    /** The page that lists hotels near a position (the navigation screen adds lat and lon). */
    public String hotelUrl() {
        return setting(HOTEL_URL_SETTING, R.string.hotel_url);
    }

    /** The value of the system property {@code name}, else the string resource {@code resId}. */
    protected String setting(String name, int resId) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() ? context.getString(resId) : value;
    }
}
