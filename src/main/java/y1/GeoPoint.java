package y1;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A position in degrees, as the navigation methods hand it to the map and to the external
 * navigation app.
 */
public class GeoPoint {

    private final double latitude;
    private final double longitude;

    @JsonCreator
    public GeoPoint(@JsonProperty("latitude") double latitude, @JsonProperty("longitude") double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
