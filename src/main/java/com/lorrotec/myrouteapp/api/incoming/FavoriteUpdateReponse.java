/*
 * Holds the server's reply to a favorite update, read by Jackson from JSON: a status string plus
 * the favorite as the server now stores it, with unknown keys skipped.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.lorrotec.myrouteapp.objects.Favorite;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteUpdateReponse {

    @JsonProperty("status")
    String status;

    /**
     * The reply may omit the favorite, in which case the field stays null, so callers should check
     * it before use.
     */
    @JsonProperty(value = "favorite", required = false)
    Favorite favorite;

    public Favorite getFavorite() {
        return favorite;
    }

    public String getStatus() {
        return status;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
