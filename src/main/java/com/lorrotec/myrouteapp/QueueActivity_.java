/*
 * Sets up the queue screen on its base activity. onCreate makes lifecycleHelper the current
 * view-change notifier during dependency setup and the base onCreate, then restores the previous
 * one and inflates the queue layout. That inflation notifies lifecycleHelper, and onViewChanged
 * binds the toolbar, refresh layout, list and empty-state views before running the base setup
 * methods in order. The two queue-loading methods defer to the base class instead of running at
 * once. A nested builder creates intents for this class and starts it for a result.
 */
package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.HashMap;

import repository.TripRepository;
import prefs.NetworkMonitor;
import prefs.UserPreferences;

/**
 * Binds the queue screen's dependencies and views, and routes loadQueue and refreshQueue through
 * UiThreadExecutor.runTask rather than running them inline.
 */
public final class QueueActivity_ extends BaseQueueActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * This is the current notifier only during initDependencies and super.onCreate. After that it
     * is reached only through this field, which each setContentView overload calls.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public QueueActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs before super.onCreate so networkMonitor and repository are set when the base onCreate runs;
     * the UserPreferences instance is not kept.
     */
    private void initDependencies(Bundle savedInstanceState) {
        new UserPreferences(this);
        networkMonitor = new NetworkMonitor(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        repository = TripRepository.getInstance(this);
    }

    public static QueueActivity_.QueueIntentBuilder builder(Context context) {
        return new QueueActivity_.QueueIntentBuilder(context);
    }

    /**
     * Returns before the base loadQueue runs. The base call happens inside the Runnable given to
     * runTask, and any exception it throws isn't caught here.
     */
    @Override
    void loadQueue() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                QueueActivity_.super.loadQueue();
            }

        }
        , 0L);
    }

    /**
     * Deferred the same way as loadQueue, so a refresh request and its actual run are separate
     * steps.
     */
    @Override
    void refreshQueue() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                QueueActivity_.super.refreshQueue();
            }

        }
        , 0L);
    }

    /**
     * An unchecked cast: a type mismatch fails at the caller's cast, and an id missing from the
     * layout gives null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Rebinds all five views whenever a content view is set. The three setup calls come after the
     * binding so they find the fields already assigned.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        refreshLayout = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        queueList = ((ListView) hasViews.internalFindViewById(R.id.queue));
        noResults = ((LinearLayout) hasViews.internalFindViewById(R.id.noResults));
        resultSubtext = ((TextView) hasViews.internalFindViewById(R.id.resultSubtext));
        setupToolbar();
        setupRefresh();
        setupQueueList();
    }

    /**
     * The previous notifier is restored before setContentView, yet the view callback still reaches
     * this activity because setContentView notifies lifecycleHelper directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.queue_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after the base call lets onViewChanged see the freshly installed layout. Both
        // View overloads below follow the same order.
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Launch logic matches the other screens' builders; here the intent targets QueueActivity_.
     */
    public static class QueueIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<QueueActivity_.QueueIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public QueueIntentBuilder(Context context) {
            super(context, QueueActivity_.class);
        }

        // Starts the activity for a result from the support fragment, the fragment or the context, whichever is set.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context falls back to plain startActivity, so requestCode is
                    // dropped and no result comes back.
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
