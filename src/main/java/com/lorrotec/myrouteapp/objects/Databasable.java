package com.lorrotec.myrouteapp.objects;

import android.content.ContentValues;

/**
 * Objects that round-trip through a database row as ContentValues keyed by column name.
 */
public interface Databasable {

    /**
     * Generates content values containing all modifiable values of this object.
     *
     * @return  The content values.
     */
    public ContentValues toContentValues();

    /**
     * Reads and sets content values.
     *
     * @param cv The values to read and set.
     */
    public void setContent(ContentValues cv);
}
