/*
 * Collects the registration fields into a string map, with the name argument stored under the key
 * "displayname".
 */
package com.lorrotec.myrouteapp.api.outgoing;

import org.springframework.util.LinkedMultiValueMap;

public class RegisterMessage extends LinkedMultiValueMap<String, String> {

    public RegisterMessage(String name, String email, String password, String lang, String country, boolean news) {

        super();

        add("displayname", name);
        add("email", email);
        add("password", password);
        add("lang", lang);
        add("country", country);
        // The boolean news becomes the text "true" or "false".
        add("news", String.valueOf(news));

    }

}
