package com.lorrotec.myrouteapp.api.outgoing;

import org.springframework.util.LinkedMultiValueMap;

public class LoginMessage extends LinkedMultiValueMap<String, String> {

    public LoginMessage(String username, String password) {

        super();

        // The username goes out under the key email.
        add("email", username);
        add("password", password);

    }

}
