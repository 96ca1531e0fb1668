package com.lorrotec.myrouteapp.ian;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorrotec.myrouteapp.ian.controllers.navigation.NavigationMethod;
import com.lorrotec.myrouteapp.objects.Route;

import java.util.List;

import y1.GeoPoint;

/**
 * Hands a navigation method over to the external navigation app, which takes one destination by
 * its coordinate link: the last of the method's coordinates (a route's finish).
 */
public class NavigationController {

    private final Context context;

    private NavigationController(Context context) {
        this.context = context;
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static NavigationController create(Context context, Object rootFragment) {
        return new NavigationController(context);
    }

    /**
     * Starts the external app on the method's destination; false when the method has no
     * coordinates (a free ride, a route without waypoints). Throws ActivityNotFoundException when
     * no app takes the link.
     */
    public boolean navigate(NavigationMethod method) {
        List<GeoPoint> coordinates = method.getSygicCoordinates();
        if (coordinates == null || coordinates.isEmpty()) {
            return false;
        }
        GeoPoint destination = coordinates.get(coordinates.size() - 1);
        String travel = method.getMode() == Route.Mode.WALK ? "walk" : "drive";
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("com.sygic.aura://coordinate|"
                + destination.getLongitude() + "|" + destination.getLatitude() + "|" + travel)));
        return true;
    }
}
