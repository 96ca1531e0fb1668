package a7;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes an encoded polyline (the format route services use for a path): each point is the
 * difference to the one before, latitude then longitude, in 1e-5 degrees, zig-zag signed and
 * written in 5-bit chunks as characters from '?' (63) up, 0x20 marking that another chunk follows.
 */
public final class PolylineDecoder {

    private PolylineDecoder() {
    }

    public static List<LatLng> decode(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int latitude = 0;
        int longitude = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int result = 0;
                int shift = 0;
                int chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            latitude += delta[0];
            longitude += delta[1];
            points.add(new LatLng(latitude / 1e5, longitude / 1e5));
        }
        return points;
    }
}
