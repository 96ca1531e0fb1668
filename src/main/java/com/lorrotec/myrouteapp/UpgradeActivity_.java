/*
 * Attaches the upgrade screen's base activity to a view notifier without injecting any fields.
 * onCreate installs viewInjector around super.onCreate but sets no layout. Each setContentView
 * overload notifies viewInjector once its content is in place.
 */
package com.lorrotec.myrouteapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Implements only HasViews, not OnViewChangedListener, so there is no onViewChanged callback here; views are found through internalFindViewById.
 */
public final class UpgradeActivity_
    extends upgrade.BaseUpgradeActivity
    implements org.androidannotations.api.view.HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public UpgradeActivity_() {
        new HashMap<>();
    }

    /**
     * Empty: nothing is assigned before super.onCreate for this screen.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep this pair of OnViewChangedNotifier.replaceNotifier calls around initInjectedFields and super.onCreate, in this
        // order.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Runs inside the replaceNotifier window, as super.onCreate does, so any registration made
        // during creation lands on viewInjector.
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    }

    /**
     * Any listener that registered with viewInjector during onCreate is notified after each of
     * these overloads has set content.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

}
