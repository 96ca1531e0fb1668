package com.lorrotec.myrouteapp.api.outgoing;

import r7.f_2;

public class LoginMessage extends f_2<String, String> {

    public LoginMessage(String username, String password) {

        super();

        // The username goes out under the key email.
        add("email", username);
        add("password", password);

    }

}
