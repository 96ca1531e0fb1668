/*
 * Maps a reply listing the user's favorites: a status string and a list of favorites. Without
 * field annotations, Jackson binds the keys "status" and "favorites" through the setters and
 * ignores unknown keys.
 */
package com.lorrotec.myrouteapp.api.incoming;

import com.lorrotec.myrouteapp.objects.Favorite;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoritesResponse {

    String status;

    /**
     * Null, not empty, when the reply lacks the key.
     */
    List<Favorite> favorites;

    public List<Favorite> getFavorites() {
        return favorites;
    }

    public String getStatus() {
        return status;
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
