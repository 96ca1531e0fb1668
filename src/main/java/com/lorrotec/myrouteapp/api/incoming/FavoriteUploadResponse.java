/*
 * Carries the server's reply to uploading a new favorite: the stored favorite and a status string,
 * filled by Jackson from keys named after the fields, with unrecognized keys ignored.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.lorrotec.myrouteapp.objects.Favorite;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteUploadResponse {

    /**
     * Null when the reply has no favorite key, since Jackson leaves unset fields at their
     * defaults.
     */
    @JsonProperty
    Favorite favorite;

    @JsonProperty
    String status;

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
