/*
 * Connects NavigationBaseActivity to its collaborators and views. onCreate swaps in this
 * activity's view notifier, creates the lifecycle listeners, stores, repositories and controller,
 * and reads the navigation method from the intent, all before the base onCreate runs. Each
 * setContentView overload then notifies that notifier, which calls onViewChanged to look up the
 * views, attach click handlers that forward to base methods, and load the map fragment. The start
 * and stop hooks are rerouted through a background executor and the UI-thread executor.
 * IntentBuilder is how callers launch this activity with a navigation method stored under the
 * "method" extra.
 */
package com.lorrotec.myrouteapp.ian;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import com.lorrotec.myrouteapp.R;
import com.lorrotec.myrouteapp.ian.controllers.navigation.NavigationMethod;
import com.lorrotec.myrouteapp.widget.IOSToast;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import b2.OnResumeListener;
import b2.OnStartListener;
import b2.OnStopListener;

import repository.TripRepository;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import repository.SessionRepository;

import x1.AudioStore;
import x1.LocationStore;
import x1.MapStore;
import x1.NotifyStore;
import x1.RouteStore;
import x1.SensorStore;
import x1.SettingsStore;
import x1.TripStore;

import java.util.HashMap;

public final class NavigationActivity_
    extends NavigationBaseActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Collects the listeners registered during injectFields so that setContentView can notify them
     * later; onViewChanged is the one registered here.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public NavigationActivity_() {
        new HashMap<>();
    }

    /**
     * Runs from onCreate while viewInjector is installed and before super.onCreate, so every field
     * below is already set when the base class's onCreate and layout code run.
     */
    private void injectFields(Bundle savedInstanceState) {
        super.onStartListener = new OnStartListener(this);
        super.onStopListener = new OnStopListener(this);
        super.onResumeListener = new OnResumeListener(this);
        // This registers with whichever notifier is current, which is viewInjector only because
        // onCreate swapped it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        tripStore = TripStore.create(this, null);
        routeStore = RouteStore.create(this, null);
        settingsStore = SettingsStore.create(this, null);
        locationStore = LocationStore.create(this, null);
        mapStore = MapStore.create(this, null);
        sensorStore = SensorStore.create(this, null);
        audioStore = AudioStore.create(this, null);
        notifyStore = NotifyStore.create(this, null);
        repository = TripRepository.getInstance(this);
        navigationController = NavigationController.create(this, null);
        session = SessionRepository.getInstance(this);

        // Runs last, so navigationMethod is set before the base onCreate can use it.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // An intent with no extras leaves navigationMethod unchanged and does not throw.
        if (extras_ == null) return;
        // The key must match the one written by IntentBuilder.withMethod.
        if (extras_.containsKey("method")) {
            // The stored object is a concrete NavigationMethod subclass, rebuilt through that
            // subclass's CREATOR.
            navigationMethod = extras_.getParcelable("method");
        }
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    void onStartActivity() {

        // The base method runs through BackgroundExecutor, not inline. Any Throwable goes to the default
        // uncaught handler for the running thread instead of escaping run().
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L,"") {
            @Override
            public void execute() {
                try {
                    NavigationActivity_.super.onStartActivity();
                }
                catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    void onStopActivity() {

        // The stop also goes through UiThreadExecutor with zero delay. There is no catch here, so
        // exceptions propagate out of run().
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NavigationActivity_.super.onStopActivity();
            }
        }, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Called by viewInjector after each setContentView, once the base class has inflated its
     * layout.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        // findViewById returns null for an id that is absent from the current layout, so any of
        // these fields can be null.
        navigateView = (View) finder.internalFindViewById(R.id.navigate);
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar);
        trackStartView = (View) finder.internalFindViewById(R.id.trackStart);
        trackResumeView = (View) finder.internalFindViewById(R.id.trackResume);
        trackPauseView = (View) finder.internalFindViewById(R.id.trackPause);
        trackFinishView = (View) finder.internalFindViewById(R.id.trackFinish);
        momentCaptureView = (View) finder.internalFindViewById(R.id.momentCapture);
        statisticsView = (View) finder.internalFindViewById(R.id.statistics);
        rallyCheckpointButton = (Button) finder.internalFindViewById(R.id.rallyCheckpoint);
        toastView = (IOSToast) finder.internalFindViewById(R.id.toast);
        buttonBar = (ViewGroup) finder.internalFindViewById(R.id.buttonbar);
        trackButtonBar = (ViewGroup) finder.internalFindViewById(R.id.trackbuttonbar);
        trackIndicatorView = (View) finder.internalFindViewById(R.id.trackIndicator);
        mapLoader = (LinearLayout) finder.internalFindViewById(R.id.mapLoader);
        findHotelsView = (View) finder.internalFindViewById(R.id.findHotels);
        newFavoriteView = (View) finder.internalFindViewById(R.id.newFavorite);

        // The null checks let one handler skip a view the layout lacks; every other view still
        // gets its click handler.
        if (statisticsView != null) {
            statisticsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.showStatistics();
                }
            });
        }
        if (trackStartView != null) {
            trackStartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.startTrack();
                }
            });
        }
        if (trackPauseView != null) {
            trackPauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.pauseTrack();
                }
            });
        }
        if (trackFinishView != null) {
            trackFinishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.finishTrack();
                }
            });
        }
        if (trackResumeView != null) {
            trackResumeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.resumeTrack();
                }
            });
        }
        if (navigateView != null) {
            navigateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.startNavigation();
                }
            });
        }
        if (momentCaptureView != null) {
            momentCaptureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.captureMoment();
                }
            });
        }
        if (rallyCheckpointButton != null) {
            rallyCheckpointButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.addRallyCheckpoint();
                }
            });
        }
        if (findHotelsView != null) {
            findHotelsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.findHotels();
                }
            });
        }
        if (newFavoriteView != null) {
            newFavoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationActivity_.this.addFavorite();
                }
            });
        }

        // Runs after every view field is assigned, so loading the map can use mapLoader and the
        // other views.
        loadMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in injectFields registers with this activity's injector. The
        // previous injector is put back after super.onCreate returns.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the base method has set the content means the view lookups in
        // onViewChanged find the new layout.
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras when a new intent is set. If the new intent has no "method" extra,
        // the previous navigationMethod is kept.
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // All three setContentView overloads notify, so view binding happens whichever one the
        // base class calls.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Builds an intent aimed at NavigationActivity_ and starts it from a fragment, an activity or
     * a plain context.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, NavigationActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, then framework fragment,
            // then an Activity context, then any other context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A plain context cannot receive a result, so here requestCode is dropped and the
                // activity is started normally.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder withMethod(NavigationMethod navigationMethod) {
            // Stores the method as a Parcelable under "method", which readIntentExtras reads back
            // in the launched activity.
            return super.extra("method", navigationMethod);
        }
    }
}
