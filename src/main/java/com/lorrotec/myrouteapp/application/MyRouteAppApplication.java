/*
 * Application entry point; it runs the base application's onCreate only when AppGuard does not
 * report the app as valid.
 */
package com.lorrotec.myrouteapp.application;

import p5.AppGuard;

import v0.BaseApplication;

public class MyRouteAppApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // When the guard reports valid, this returns before super.onCreate, so BaseApplication's
        // start-up is skipped.
        if (AppGuard.getInstance(this).isValid()) return;
        super.onCreate();
    }
}
