/*
 * Builds the field map for updating a favorite, turning each argument into a string under a fixed
 * key.
 */
package com.lorrotec.myrouteapp.api.outgoing;

import org.springframework.util.LinkedMultiValueMap;

public class FavoriteUpdateMessage extends LinkedMultiValueMap<String, String> {

    public FavoriteUpdateMessage(int favorite, String name, double latitude, double longitude) {

        super();

        add("favorite", String.valueOf(favorite));
        // String.valueOf turns a null name into the text "null" instead of failing, and the
        // coordinates become decimal text, with 52.5 giving "52.5".
        add("name", String.valueOf(name));
        add("latitude", String.valueOf(latitude));
        add("longitude", String.valueOf(longitude));

    }

}
