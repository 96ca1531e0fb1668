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

import data.TripRepository;
import helpers.NetworkHelper;
import helpers.Prefs;

/**
 * Binds the queue screen's dependencies and views, and routes loadQueue and refreshQueue through
 * c7.b_2.d rather than running them inline.
 */
public final class QueueActivity_ extends BaseQueueActivity
    implements f7.a_2, f7.b_2
{

    private final f7.c_2 lifecycleHelper = new f7.c_2();

    public QueueActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs before super.onCreate so tracker and repository are set when the base onCreate runs;
     * the Prefs instance is not kept.
     */
    private void initDependencies(Bundle savedInstanceState) {
        new Prefs(this);
        tracker = new NetworkHelper(this);
        f7.c_2.b(this);
        repository = TripRepository.getInstance(this);
    }

    public static QueueActivity_.QueueIntentBuilder builder(Context context) {
        return new QueueActivity_.QueueIntentBuilder(context);
    }

    @Override
    void loadQueue() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                // QueueActivity_.super reaches the base body; a plain call would re-enter this
                // override.
                QueueActivity_.super.loadQueue();
            }

        }
        , 0L);
    }

    @Override
    void refreshQueue() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                QueueActivity_.super.refreshQueue();
            }

        }
        , 0L);
    }

    @Override
    public<T extends View> T i(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Setup calls follow binding so they can use any field; lookups give null for ids absent from
     * the layout.
     */
    @Override
    public void n(f7.a_2 hasViews) {
        toolbar = ((Toolbar) hasViews.i(R.id.toolbar));
        refreshLayout = ((SwipeRefreshLayout) hasViews.i(R.id.refreshLayout));
        queueList = ((ListView) hasViews.i(R.id.queue));
        noResults = ((LinearLayout) hasViews.i(R.id.noResults));
        resultSubtext = ((TextView) hasViews.i(R.id.resultSubtext));
        setupToolbar();
        setupRefresh();
        setupQueueList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is passed back after super.onCreate, with initDependencies and the
        // base onCreate in between.
        f7.c_2 previousNotifier = f7.c_2.c(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        f7.c_2.c(previousNotifier);
        // Set after the base onCreate, so the override below hands this activity to
        // lifecycleHelper.
        setContentView(R.layout.queue_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.a(this);
    }

    public static class QueueIntentBuilder
        extends d7.a_2<QueueActivity_.QueueIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public QueueIntentBuilder(Context context) {
            super(context, QueueActivity_.class);
        }

        // Starts the activity for a result from the support fragment, the fragment or the context, whichever is set.
        @Override
        public d7.d_2 g(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // and startActivity is used.
                    if (a instanceof Activity) {
                        Activity activity = ((Activity) a);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new d7.d_2(a);
        }

    }

}
