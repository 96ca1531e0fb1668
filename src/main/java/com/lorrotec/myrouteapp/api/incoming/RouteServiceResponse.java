/*
 * Binds a status and a path from JSON into package-private fields that have no accessors.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RouteServiceResponse {

    @JsonProperty
    String status;

    @JsonProperty
    String path;

}
