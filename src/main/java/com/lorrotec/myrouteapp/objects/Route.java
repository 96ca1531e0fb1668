/*
 * Shared model of a planned route, filled from server JSON by Jackson and written to the local
 * Route table by toContentValues. Subclasses decide whether the route counts as downloaded, which
 * is the only abstract method. The travel mode is kept as an int ordinal of Mode and the avoid
 * flags as nullable Booleans, and equals and hashCode compare all these fields together.
 */
package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Route extends AbstractRoute{

    /**
     * The ordinal is what is stored: DRIVE 0, BIKE 1, WALK 2, so reordering these constants
     * changes the meaning of stored and received values.
     */
    public enum Mode {
        DRIVE,
        BIKE,
        WALK
    }

    //DATABASE
    @JsonProperty("ID")
    int ID;
    @JsonProperty("Name")
    String name;
    @JsonProperty("Mode")
    int mode;
    @JsonProperty("Distance")
    double distance;
    @JsonProperty("Duration")
    double duration;
    @JsonProperty("ConnectorKey")
    String connectorKey;
    @JsonProperty("Last_updated")
    String lastUpdated;
    /**
     * Starts as an empty string rather than null and has no JSON property annotation of its own.
     */
    String polyLine = "";
    /**
     * Boxed so they stay null when the JSON leaves them out.
     */
    @JsonProperty("Avoid_highways")
    Boolean avoidHighways;
    @JsonProperty("Avoid_tollroads")
    Boolean avoidTollroads;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolyLine() {
        return polyLine;
    }

    public void setPolyLine(String polyLine) {
        this.polyLine = polyLine;
    }

    /**
     * Looks up the stored ordinal, so 2 gives WALK and any value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Mode getMode() {
        return Mode.values()[mode];
    }

    public void setMode(Mode mode) {
        this.mode = mode.ordinal();
    }

    public abstract boolean isDownloaded();

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getConnectorKey() {
        return connectorKey;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public Boolean getAvoidHighways() {
        return avoidHighways;
    }

    /**
     * Only 1 maps to true; 0, 2 or -1 all give false.
     */
    public void setAvoidHighways(int avoidHighways) {
        this.avoidHighways = (avoidHighways == 1);
    }

    public Boolean getAvoidTollroads() {
        return avoidTollroads;
    }

    public void setAvoidTollroads(int avoidTollroads) {
        this.avoidTollroads = (avoidTollroads == 1);
    }

    public Route() {

    }

    /**
     * The getClass comparison means a RouteLocal never equals a RouteServer or any other subclass,
     * even with identical fields, and every field here must match, with Double.compare for
     * distance and duration.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Route route = (Route) o;

        if (ID != route.ID) return false;
        if (mode != route.mode) return false;
        if (Double.compare(route.distance, distance) != 0) return false;
        if (Double.compare(route.duration, duration) != 0) return false;
        if (name != null ? !name.equals(route.name) : route.name != null) return false;
        if (connectorKey != null ? !connectorKey.equals(route.connectorKey) : route.connectorKey != null)
            return false;
        if (polyLine != null ? !polyLine.equals(route.polyLine) : route.polyLine != null)
            return false;
        if (lastUpdated != null ? !lastUpdated.equals(route.lastUpdated) : route.lastUpdated != null)
            return false;
        if (avoidHighways != null ? !avoidHighways.equals(route.avoidHighways) : route.avoidHighways != null)
            return false;
        return !(avoidTollroads != null ? !avoidTollroads.equals(route.avoidTollroads) : route.avoidTollroads != null);

    }

    /**
     * Mixes the same fields as equals in the same order with multiplier 31; for example ID 3, a
     * null name and mode 1 give 3, then 93, then 2884 before the doubles are added.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = ID;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + mode;
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(duration);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (connectorKey != null ? connectorKey.hashCode() : 0);
        result = 31 * result + (polyLine != null ? polyLine.hashCode() : 0);
        result = 31 * result + (lastUpdated != null ? lastUpdated.hashCode() : 0);
        result = 31 * result + (avoidHighways != null ? avoidHighways.hashCode() : 0);
        result = 31 * result + (avoidTollroads != null ? avoidTollroads.hashCode() : 0);
        return result;
    }

    /**
     * Builds the row for the Route table: Downloaded comes from the subclass's isDownloaded as 1
     * or 0, and distance and duration are stored as Double.toString text to match the TEXT
     * columns.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("ID", ID);
        contentValues.put("Name", name);
        contentValues.put("Last_Updated", lastUpdated);
        contentValues.put("Downloaded", isDownloaded() ? 1 : 0);
        contentValues.put("Mode", mode);
        contentValues.put("Distance", Double.toString(distance));
        contentValues.put("Duration", Double.toString(duration));
        contentValues.put("Polyline", polyLine);
        contentValues.put("ConnectorKey", connectorKey);
        // The avoid flags are put as Booleans, while RouteLocal.setContent reads them back as
        // integers compared with 1.
        contentValues.put("AvoidHighways", avoidHighways);
        contentValues.put("AvoidTollroads", avoidTollroads);

        return contentValues;
    }

    /**
     * Includes the full polyline, so the text can be long.
     */
    @Override
    public String toString() {
        return "Route{" +
                "ID=" + ID +
                ", name='" + name + '\'' +
                ", mode=" + mode +
                ", distance=" + distance +
                ", duration=" + duration +
                ", connectorKey='" + connectorKey + '\'' +
                ", polyLine='" + polyLine + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", avoidHighways=" + avoidHighways +
                ", avoidTollroads=" + avoidTollroads +
                '}';
    }


}
