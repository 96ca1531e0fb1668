/*
 * Receives the login reply from JSON: status, a token, the numeric user ID and account flags.
 * Unknown keys are dropped, and any key absent from the reply leaves its field at the Java default
 * (null, 0 or false). A reply that carries only a status therefore yields an object with every
 * other field at its default.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    @JsonProperty
    String status;

    @JsonProperty
    String token;

    @JsonProperty
    int ID;

    /**
     * The server uses capitalized keys here, so "Gold" set to true maps to goldUser, and a missing
     * key reads as false.
     */
    @JsonProperty("Gold")
    boolean goldUser;

    @JsonProperty("Rally")
    boolean rallyUser;

    /**
     * Text sent under "RallyTitle", null when the key is absent.
     */
    @JsonProperty("RallyTitle")
    String rallyTitle;

    public int getID() {
        return ID;
    }

    public String getRallyTitle() {
        return rallyTitle;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public boolean isGoldUser() {
        return goldUser;
    }

    public boolean isRallyUser() {
        return rallyUser;
    }

    public void setGoldUser(boolean goldUser) {
        this.goldUser = goldUser;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setRallyTitle(String rallyTitle) {
        this.rallyTitle = rallyTitle;
    }

    public void setRallyUser(boolean rallyUser) {
        this.rallyUser = rallyUser;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
