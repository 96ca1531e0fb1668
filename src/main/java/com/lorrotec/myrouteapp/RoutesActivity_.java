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

import data.SessionRepository;
import helpers.Prefs;

/**
 * Binds the start screen's toolbar, tab buttons and pager, and wires each tab button to its show
 * method.
 */
public final class RoutesActivity_
    extends BaseRoutesActivity
    implements f7.a_2, f7.b_2
{

    private final f7.c_2 lifecycleHelper = new f7.c_2();

    public RoutesActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs before super.onCreate, so prefs and sessionRepository are set when the base onCreate
     * runs.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new Prefs(this);
        f7.c_2.b(this);
        sessionRepository = SessionRepository.getInstance(this);
    }

    public static RoutesActivity_.RoutesIntentBuilder builder(Context context) {
        return new RoutesActivity_.RoutesIntentBuilder(context);
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException at the caller, and an id absent from
     * the layout yields null.
     */
    @Override
    public<T extends View> T i(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Tab listeners go only on buttons present in the layout; setupToolbar and setupViewPager run
     * after all fields are bound.
     */
    @Override
    public void n(f7.a_2 hasViews) {
        toolbar = ((Toolbar) hasViews.i(R.id.toolbar));
        routesTabButton = ((Button) hasViews.i(R.id.routesTab));
        tracksTabButton = ((Button) hasViews.i(R.id.tracksTab));
        pager = ((ViewPager) hasViews.i(R.id.pager));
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
        setupToolbar();
        setupViewPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is passed back after super.onCreate, with initDependencies and the
        // base onCreate in between.
        f7.c_2 previousNotifier = f7.c_2.c(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        f7.c_2.c(previousNotifier);
        // Uses start_screen; set after the base onCreate so the override below hands this activity
        // to lifecycleHelper.
        setContentView(R.layout.start_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper.a(this);
    }

    public static class RoutesIntentBuilder
        extends d7.a_2<RoutesActivity_.RoutesIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RoutesIntentBuilder(Context context) {
            super(context, RoutesActivity_.class);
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
