package com.lorrotec.myrouteapp.objects;

/**
 * A route object that is either stored in the database or on the server.
 */
public abstract class AbstractRoute {
}
