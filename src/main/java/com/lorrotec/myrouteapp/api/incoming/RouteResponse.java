/*
 * Decodes a single route reply: status, the server's route ID under the key "ID", an encoded path
 * string under "path", and a route object carrying the waypoints. getWaypoints reaches into that
 * nested route object, so the route must be present before it is called.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.lorrotec.myrouteapp.objects.RouteWaypoint;
import com.lorrotec.myrouteapp.objects.Waypoint;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RouteResponse {

    @JsonProperty
    String status;

    @JsonProperty("ID")
    int routeID;

    public String getEncodedPath() {
        return encodedPath;
    }

    /**
     * Kept in the encoded form the server sends, since this class does not decode it.
     */
    @JsonProperty("path")
    String encodedPath;

    @JsonProperty
    RouteWaypoint route;

    public RouteWaypoint getRoute() {
        return route;
    }

    public int getRouteID() {
        return routeID;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Calls route.getWaypoints() directly, which throws NullPointerException if the reply had no
     * "route" key.
     */
    public List<Waypoint> getWaypoints() {
        return route.getWaypoints();
    }

    public void setEncodedPath(String encodedPath) {
        this.encodedPath = encodedPath;
    }

    public void setRoute(RouteWaypoint route) {
        this.route = route;
    }

    public void setRouteID(int routeID) {
        this.routeID = routeID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
