/*
 * Route received from the server, adding a JSON-bound UserID and always reporting itself as not
 * downloaded.
 */
package com.lorrotec.myrouteapp.objects;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RouteServer extends Route {

    @JsonProperty("UserID")
    int userID;

    public RouteServer() {
    }

    @Override
    public boolean isDownloaded() {
        return false;
    }
}
