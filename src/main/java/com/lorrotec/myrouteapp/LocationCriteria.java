/*
 * Configures an android.location.Criteria that asks for a fine, high-accuracy fix with altitude
 * and speed, allows cost and high power use, and sets no bearing requirement.
 */
package com.lorrotec.myrouteapp;

import android.location.Criteria;

public class LocationCriteria extends Criteria {
	public LocationCriteria() {
		setAccuracy(Criteria.ACCURACY_FINE);
		setAltitudeRequired(true);
		setBearingAccuracy(Criteria.NO_REQUIREMENT);
		setBearingRequired(false);
		setCostAllowed(true);
		setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
		setPowerRequirement(Criteria.POWER_HIGH);
		setSpeedAccuracy(Criteria.ACCURACY_HIGH);
		setSpeedRequired(true);
		setVerticalAccuracy(Criteria.ACCURACY_HIGH);
	}
}
