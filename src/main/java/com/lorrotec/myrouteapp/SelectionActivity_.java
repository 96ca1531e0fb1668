/*
 * Lets other screens open the route selection screen with a track id, and gives that screen its
 * dependencies, views and threading. Launch extras are read once while the activity is built, and
 * read again whenever setIntent replaces the intent. The start, resume, pause and title hooks run
 * their base bodies on a background thread. The load and refresh hooks run theirs on the UI
 * thread. Clicks on the start, hotel and support buttons and on the four web buttons each call one
 * matching base handler.
 */
package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lorrotec.myrouteapp.widget.MenuButton;

import prefs.ConfigProvider;
import prefs.UserPreferences;
import repository.SettingsRepository;
import repository.TripRepository;
import server.ServerApi;
import database.RouteDatabase;

import java.util.HashMap;

/**
 * Screen class that ties the base selection logic to its layout. Fields are filled before
 * super.onCreate, views are bound in onViewChanged, and the base class's *Safe methods are routed through the
 * BackgroundExecutor/UiThreadExecutor helpers.
 */
public final class SelectionActivity_ extends BaseSelectionActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    
    /**
     * Holds the listeners registered while it is the installed notifier, and calls them when a
     * setContentView overload runs notifyViewChanged(this). It is final, so each activity keeps
     * the same notifier for its whole life.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SelectionActivity_() {
        new HashMap<>();
    }

    /**
     * Runs before super.onCreate, so every dependency is already assigned when the base onCreate
     * starts. ConfigProvider, UserPreferences, RouteDatabase and ServerApi are created new for
     * this activity, while the two repositories come from their getInstance calls.
     */
    private void initInjectedFields(Bundle savedInstanceState) {
        configProvider = new ConfigProvider(this);
        preferenceStore = new UserPreferences(this);
        dataSource = new RouteDatabase(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        tripRepository = TripRepository.getInstance(this);
        settingsRepository = SettingsRepository.getInstance(this, null);
        // getIntent already returns the launch intent at this point. readIntentExtras writes only
        // trackId and comingFromNavigationActivity, so its place among these assignments does not
        // affect the other fields.
        readIntentExtras();
        apiClient = new ServerApi(this);
    }

    /**
     * A field is written only when its key is present. A null extras bundle or an absent key
     * leaves trackId and comingFromNavigationActivity at their previous values, which after
     * setIntent can be values from the earlier intent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("localTrackID")) {
                // Bundle.getInt returns 0 when the key maps to a non-int value, so a track id
                // stored under this key as a string arrives here as 0.
                trackId = ((int) extras_.getInt("localTrackID"));
            }
            if (extras_.containsKey("comingFromNavigationActivity")) {
                comingFromNavigationActivity = ((boolean) extras_.getBoolean("comingFromNavigationActivity"));
            }
        }
    }

    /**
     * The builder's setTrackId writes the same "localTrackID" key that readIntentExtras reads.
     */
    public static SelectionIntentBuilder createIntentBuilder(Context context) {
        return new SelectionIntentBuilder(context);
    }

    /**
     * Returns at once, before the base onStartSafe body has run; that body then runs on a
     * BackgroundExecutor thread, where views must not be touched directly.
     */
    @Override
    void onStartSafe() {
        // The callback calls the base method through the qualified SelectionActivity_.super,
        // because a plain onStartSafe() call would re-enter this override. Any Throwable is handed
        // to the default uncaught-exception handler instead of leaving execute().
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectionActivity_.super.onStartSafe();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background hand-off as onStartSafe, so onResume can complete before the base resume
     * work has finished.
     */
    @Override
    void onResumeSafe() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectionActivity_.super.onResumeSafe();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Also backgrounded, so the base pause work may still be running after the activity has moved
     * past onPause. Work that must finish before pause returns cannot rely on this path.
     */
    @Override
    void onPauseSafe() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectionActivity_.super.onPauseSafe();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * newTitle is final so the anonymous task can capture it; the base method receives the same
     * reference on the background thread.
     */
    @Override
    void onTitleSafe(final String newTitle) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SelectionActivity_.super.onTitleSafe(newTitle);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Hands the base refresh to UiThreadExecutor with zero delay, so the base body can update
     * views even when this override is called off the UI thread.
     */
    @Override
    void refreshRoutesSafe() {
        // The runnable reaches the base method through the qualified super so it does not re-enter
        // this override. Unlike the BackgroundExecutor wrappers above, there is no catch, so a Throwable from
        // the base method propagates out of run().
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectionActivity_.super.refreshRoutesSafe();
            }

        }
        , 0);
    }

    /**
     * Same UI-thread hand-off as refreshRoutesSafe, applied to the base start-button loader.
     */
    @Override
    void loadStartButtonSafe() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectionActivity_.super.loadStartButtonSafe();
            }

        }
        , 0);
    }

    /**
     * The hotel, library, support, activities and routes loaders follow this same pattern, and
     * none of them catches a Throwable from the base call.
     */
    @Override
    void loadHotelsSafe() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectionActivity_.super.loadHotelsSafe();
            }

        }
        , 0);
    }

    @Override
    void loadLibrarySafe() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectionActivity_.super.loadLibrarySafe();
            }

        }
        , 0);
    }

    /**
     * Unchecked cast: the caller's target type decides T. An id bound to a different view class
     * fails with ClassCastException at the caller's assignment, and an id absent from the current
     * content yields null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * onViewChanged calls this override, so the base support loader is also routed through runTask
     * rather than called inline.
     */
    @Override
    void loadSupportSafe() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectionActivity_.super.loadSupportSafe();
            }

        }
        , 0);
    }

    @Override
    void loadActivitiesSafe() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectionActivity_.super.loadActivitiesSafe();
            }

        }
        , 0);
    }

    @Override
    void loadRoutesSafe() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectionActivity_.super.loadRoutesSafe();
            }

        }
        , 0);
    }

    /**
     * Runs whenever viewInjector is notified, which is after every setContentView. A second
     * setContentView therefore rebinds all fields and attaches fresh listeners to the new views.
     * Until the first run, every view field is null.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        toolbar = ((Toolbar) finder.internalFindViewById(R.id.toolbar));
        coordinator = ((CoordinatorLayout) finder.internalFindViewById(R.id.selectionCoordinator));
        startButton = ((MenuButton) finder.internalFindViewById(R.id.start));
        webButtonsWrapper = ((RelativeLayout) finder.internalFindViewById(R.id.webButtonsWrapper));
        findHotelButton = ((MenuButton) finder.internalFindViewById(R.id.findhotel));
        supportButton = ((MenuButton) finder.internalFindViewById(R.id.support));
        selectionProgress = ((LinearLayout) finder.internalFindViewById(R.id.selectionProgress));
        // The four web buttons are needed only for their listeners, so they stay local instead of
        // becoming fields.
        View helperButtonCreateRoute = finder.internalFindViewById(R.id.webButtonCreateRoute);
        View helperButtonLibrary = finder.internalFindViewById(R.id.webButtonLibrary);
        View helperButtonActivities = finder.internalFindViewById(R.id.webButtonActivities);
        View helperButtonRoutes = finder.internalFindViewById(R.id.webButtonRoutes);
        // Each listener is attached only when its view exists, so a layout lacking one of these
        // ids still loads and that button simply gets no listener.
        if (startButton!= null) {
            startButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The qualified this names the activity rather than the anonymous listener.
                    SelectionActivity_.this.onStartClicked();
                }

            }
            );
        }
        if (findHotelButton!= null) {
            findHotelButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectionActivity_.this.onFindHotelClicked();
                }

            }
            );
        }
        if (helperButtonCreateRoute!= null) {
            helperButtonCreateRoute.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectionActivity_.this.onCreateRouteClicked();
                }

            }
            );
        }
        if (helperButtonLibrary!= null) {
            helperButtonLibrary.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectionActivity_.this.onLibraryClicked();
                }

            }
            );
        }
        if (helperButtonActivities!= null) {
            helperButtonActivities.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectionActivity_.this.onActivitiesClicked();
                }

            }
            );
        }
        if (helperButtonRoutes!= null) {
            helperButtonRoutes.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectionActivity_.this.onRoutesClicked();
                }

            }
            );
        }
        if (supportButton!= null) {
            supportButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectionActivity_.this.onSupportClicked();
                }

            }
            );
        }
        // Called only after the bindings above, so each base step sees the views of the current
        // content. Because onViewChanged runs on every setContentView, these steps rerun each time
        // the content changes.
        initViews();
        loadState();
        initButtons();
        loadSupportSafe();
        refreshState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // OnViewChangedNotifier.replaceNotifier is called with viewInjector, then again with the value it first returned. Keep
        // the two calls paired around initInjectedFields and super.onCreate, in this order.
        org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjector);
        // viewInjector is the installed notifier while this runs, so the static
        // registerOnViewChangedListener call inside initInjectedFields attaches this activity to
        // viewInjector. super.onCreate also runs inside the same window.
        initInjectedFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set only after the pair above completes, and setContentView below then
        // calls viewInjector.notifyViewChanged.
        setContentView(R.layout.selections_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        // viewInjector.notifyViewChanged runs only after super.setContentView has attached the new content. All
        // three overloads do the same, so content set by any of them reaches it.
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * The new intent is stored first so that readIntentExtras reads it. Only keys present in its
     * extras overwrite fields.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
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

    /**
     * Fluent builder for intents that open this screen; extras written by its setter are later
     * copied into fields by readIntentExtras.
     */
    public static class SelectionIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SelectionIntentBuilder>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public SelectionIntentBuilder(Context context) {
            super(context, SelectionActivity_.class);
        }

        public SelectionIntentBuilder setTrackId(int trackId) {
            return super.extra("localTrackID", trackId);
        }

        /**
         * Picks the first available host: the support fragment, then the framework fragment, then
         * an Activity context through ActivityCompat. A Context that is not an Activity cannot
         * receive a result, so it falls back to startActivity and requestCode is ignored.
         */
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
