/*
 * Sets up the routes screen, which has a toolbar, two tab buttons and a ViewPager, on its base
 * activity. onCreate makes lifecycleHelper the current view-change notifier while it registers
 * this activity and sets the preferences and session repository. It then runs the base onCreate,
 * restores the previous notifier and inflates the start layout. Installing that layout notifies
 * lifecycleHelper, and onViewChanged binds the views, hooks the two tab buttons and sets up the
 * toolbar and pager. A nested builder creates intents for this class and can start it for a
 * result.
 */
package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

import repository.SessionRepository;
import prefs.UserPreferences;

/**
 * Unlike the other screens, no base method here is routed through an executor; this class only
 * binds dependencies, views and click handlers.
 */
public final class RoutesActivity_
    extends BaseRoutesActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RoutesActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs while lifecycleHelper is the current notifier, so registerOnViewChangedListener
     * attaches this activity to it before the base onCreate runs.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new UserPreferences(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        sessionRepository = SessionRepository.getInstance(this);
    }

    public static RoutesActivity_.RoutesIntentBuilder builder(Context context) {
        return new RoutesActivity_.RoutesIntentBuilder(context);
    }

    /**
     * The cast is unchecked, so a mismatched view type fails at the caller's cast and an absent id
     * gives null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Reassigns every view field from whichever layout was just installed; a missing id leaves
     * that field null.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        routesTabButton = ((Button) hasViews.internalFindViewById(R.id.routesTab));
        tracksTabButton = ((Button) hasViews.internalFindViewById(R.id.tracksTab));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        // A tab button missing from the layout only skips its listener; setupToolbar and
        // setupViewPager still run afterwards.
        if (routesTabButton!= null) {
            routesTabButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RoutesActivity_.this.showRoutesTab();
                }

            }
            );
        }
        if (tracksTabButton!= null) {
            tracksTabButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RoutesActivity_.this.showTracksTab();
                }

            }
            );
        }
        // Setup runs after all four views are bound, so the toolbar and pager fields are assigned
        // when these methods read them.
        setupToolbar();
        setupViewPager();
    }

    /**
     * The dependencies exist before the base onCreate, and the layout is inflated last, after the
     * previous notifier is restored. The view callback still fires because setContentView notifies
     * lifecycleHelper directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.start_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the base call lets onViewChanged find views in the installed layout. The
        // View overloads below do the same.
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * The launch logic matches the other screens' builders; here the intent targets
     * RoutesActivity_.
     */
    public static class RoutesIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<RoutesActivity_.RoutesIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RoutesIntentBuilder(Context context) {
            super(context, RoutesActivity_.class);
        }

        // Starts the activity for a result from the support fragment, the fragment or the context, whichever is set.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority and is started without lastOptions; the framework
            // fragment path passes them.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context falls back to startActivity, dropping requestCode so
                    // no result is delivered.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
