/*
 * Holds a user status reply: status, user ID, account flags and an optional error text. It mirrors
 * LoginResponse, using the same capitalized keys, but has no token and adds the error field.
 * Jackson skips unknown keys, and any missing key leaves its field at null, 0 or false.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStatusResponse {

    @JsonProperty
    String status;

    @JsonProperty
    int ID;

    /**
     * "Gold" and "Rally" are capitalized in the JSON. Absent flags read as false, so a missing key
     * cannot be told apart from an explicit false.
     */
    @JsonProperty("Gold")
    boolean goldUser;

    @JsonProperty("Rally")
    boolean rallyUser;

    @JsonProperty("RallyTitle")
    String rallyTitle;

    /**
     * Null when the reply carries no error key.
     */
    @JsonProperty(required = false)
    String error;

    public String getError() {
        return error;
    }

    public int getID() {
        return ID;
    }

    public String getRallyTitle() {
        return rallyTitle;
    }

    public String getStatus() {
        return status;
    }

    public boolean isGoldUser() {
        return goldUser;
    }

    public boolean isRallyUser() {
        return rallyUser;
    }

    public void setError(String error) {
        this.error = error;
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

}
