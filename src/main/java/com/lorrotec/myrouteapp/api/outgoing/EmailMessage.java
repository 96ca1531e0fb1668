package com.lorrotec.myrouteapp.api.outgoing;

import r7.f_2;

public class EmailMessage extends f_2<String, String> {

    public EmailMessage(String email) {
        super();
        // The key is email, the same key LoginMessage uses for the username.
        add("email", email);
    }

}
