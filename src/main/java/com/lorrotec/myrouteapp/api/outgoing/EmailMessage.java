package com.lorrotec.myrouteapp.api.outgoing;

import org.springframework.util.LinkedMultiValueMap;

public class EmailMessage extends LinkedMultiValueMap<String, String> {

    public EmailMessage(String email) {
        super();
        // The key is email, the same key LoginMessage uses.
        add("email", email);
    }

}
