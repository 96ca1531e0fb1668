package com.lorrotec.myrouteapp.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A server route together with its waypoints, as one route reply carries it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RouteWaypoint extends RouteServer {

    @JsonProperty("Waypoints")
    List<Waypoint> waypoints;

    public List<Waypoint> getWaypoints() {
        return waypoints;
    }
}
