/*
 * Holds the reply to account registration: status, token and ID on success, plus an optional
 * numeric error code and message.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike most response classes here, it has no ignoreUnknown setting, so whether an extra key in
 * the reply is accepted or rejected depends on the mapper's own configuration.
 */
public class RegistrationResponse {

    @JsonProperty
    String status;

    @JsonProperty
    String token;

    @JsonProperty
    int ID;

    /**
     * When the reply has no error key this stays 0, and errormsg likewise stays null.
     */
    @JsonProperty(required = false)
    int error;

    @JsonProperty(required = false)
    String errormsg;

    public int getError() {
        return this.error;
    }

    public String getErrormsg() {
        return this.errormsg;
    }

    public int getID() {
        return this.ID;
    }

    public String getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
