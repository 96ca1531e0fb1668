/*
 * Maps the reply listing routes: a status string and a list of route entries under "routes", with
 * unknown keys skipped.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.lorrotec.myrouteapp.objects.RouteServer;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoutesResponse {

    @JsonProperty
    String status;

    /**
     * Null rather than empty when the key is missing, so callers that iterate it should check it
     * first.
     */
    @JsonProperty
    List<RouteServer> routes;

    public List<RouteServer> getRoutes() {
        return routes;
    }

    public String getStatus() {
        return status;
    }

    public void setRoutes(List<RouteServer> routes) {
        this.routes = routes;
    }

    public void setStatus(String status) {
        this.status = status;
    }




}
