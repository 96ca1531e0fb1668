/*
 * Packs the email and password into a string map with one value under each of two keys.
 */
package com.lorrotec.myrouteapp.api.outgoing;

import org.springframework.util.LinkedMultiValueMap;

public class LoginMessage extends LinkedMultiValueMap<String, String> {

    public LoginMessage(String email, String password) {

        super();

        add("email", email);
        add("password", password);

    }

}
