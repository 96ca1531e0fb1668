/*
 * Builds the fields for a new favorite, adding name, latitude and longitude as strings in that
 * insertion order.
 */
package com.lorrotec.myrouteapp.api.outgoing;

import org.springframework.util.LinkedMultiValueMap;

public class FavoriteUploadMessage extends LinkedMultiValueMap<String, String> {

    public FavoriteUploadMessage(String name, double latitude, double longitude) {

        super();

        // A null name is stored as the four-letter text "null".
        add("name", String.valueOf(name));
        add("latitude", String.valueOf(latitude));
        add("longitude", String.valueOf(longitude));

    }

}
