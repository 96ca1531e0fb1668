/*
 * Sets up the login screen on top of its base activity. onCreate makes lifecycleHelper the current
 * view-change notifier while initSetup registers this activity and builds preferences, network,
 * analytics, session, alert and loading helpers and reads the continueTo extra. It then runs the
 * base onCreate, puts the previous notifier back and inflates the login layout. Installing a
 * content view notifies lifecycleHelper, which calls onViewChanged to look up the form views,
 * attach the three button handlers and run the base setup methods. A nested builder creates
 * intents aimed at this class and can start it for a result.
 */
package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import analytics.AnalyticsHelper;
import repository.SessionRepository;
import support.AlertHelper;
import dialogs.DialogSettings;
import prefs.NetworkMonitor;
import prefs.UserPreferences;
import support.LoadingHelper;

/**
 * Binds the login screen's dependencies, views and click handlers, and routes the base class's
 * task methods through BackgroundExecutor/UiThreadExecutor calls rather than running them inline.
 */
public final class LoginActivity_ extends BaseLoginActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Passed to OnViewChangedNotifier.replaceNotifier around dependency setup, and given this activity after every content view
     * is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public LoginActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs while lifecycleHelper is the current notifier, so registerOnViewChangedListener
     * attaches this activity to lifecycleHelper. requestWindowFeature has to come before any
     * content view is installed, which onCreate does only at its end. The DialogSettings instance
     * is created here but not kept.
     */
    private void initSetup(Bundle savedInstanceState) {
        prefs = new UserPreferences(this);
        networkHelper = new NetworkMonitor(this);
        analytics = new AnalyticsHelper(this);
        new DialogSettings(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        sessionRepository = SessionRepository.getInstance(this);
        dialogHelper = AlertHelper.getInstance(this, null);
        readContinueTo();
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        loadingHelper = new LoadingHelper(this);
    }

    /**
     * If there are no extras or no continueTo key, the method returns and continueTo keeps its old
     * value. If the key is present, continueTo takes whatever getString returns, which is null for
     * a null or non-string value.
     */
    private void readContinueTo() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("continueTo")) {
                continueTo = extras_.getString("continueTo");
            }
        }
    }

    /**
     * Each call returns a new builder whose intent targets LoginActivity_.
     */
    public static LoginActivity_.LoginIntentBuilder builder(Context context) {
        return new LoginActivity_.LoginIntentBuilder(context);
    }

    @Override
    void refreshSession(final String token) {
        // The base method runs inside the task given to BackgroundExecutor.execute, not on this call; any Throwable
        // it raises goes to the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginActivity_.super.refreshSession(token);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void refreshSessionWith(final String email, final String password) {
        // The credentials are captured as finals so the task can pass them to the base method
        // later. The caller has already returned by then, so a Throwable goes to the default
        // uncaught-exception handler, not back to the caller.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    LoginActivity_.super.refreshSessionWith(email, password);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startLoginTask() {
        // Wrapped in a Runnable for UiThreadExecutor.runTask with a 0L argument; unlike refreshSession, nothing
        // here catches what the base method throws.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.startLoginTask();
            }

        }
        , 0L);
    }

    /**
     * Like the other start* overrides, this only hands a Runnable to UiThreadExecutor.runTask. The
     * base startValidation runs when that Runnable runs, so callers can't assume validation has
     * finished when this returns.
     */
    @Override
    void startValidation() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.startValidation();
            }

        }
        , 0L);
    }

    @Override
    void startAuthentication() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.startAuthentication();
            }

        }
        , 0L);
    }

    /**
     * Same deferral as startValidation: the base account check runs inside the posted Runnable.
     */
    @Override
    void startAccountCheck() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.startAccountCheck();
            }

        }
        , 0L);
    }

    @Override
    void startSessionCheck() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.startSessionCheck();
            }

        }
        , 0L);
    }

    /**
     * The cast to T is unchecked. A wrong view type shows up as a ClassCastException at the
     * caller's own cast, and an id absent from the current layout gives null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    void startSignOut() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.startSignOut();
            }

        }
        , 0L);
    }

    /**
     * Runs after every setContentView overload, so each field is reassigned from the layout just
     * installed. A layout without one of these ids leaves that field null.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        emailLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.emailWrapper));
        emailField = ((TextInputEditText) hasViews.internalFindViewById(R.id.email));
        passwordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.passwordWrapper));
        passwordField = ((TextInputEditText) hasViews.internalFindViewById(R.id.password));
        loginButton = ((Button) hasViews.internalFindViewById(R.id.login));
        registerButton = ((Button) hasViews.internalFindViewById(R.id.register));
        forgotPasswordButton = ((Button) hasViews.internalFindViewById(R.id.forgotPassword));
        progressView = ((LinearLayout) hasViews.internalFindViewById(R.id.loginProgress));
        // A button missing from the layout only skips its listener; the setup calls below still
        // run.
        if (loginButton!= null) {
            loginButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.attemptLogin();
                }

            }
            );
        }
        if (registerButton!= null) {
            registerButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openRegistration();
                }

            }
            );
        }
        if (forgotPasswordButton!= null) {
            forgotPasswordButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LoginActivity_.this.startPasswordReset();
                }

            }
            );
        }
        // The four setup methods run only after every field is assigned and the listeners are
        // attached, so they can use any view looked up above.
        setupEmailField();
        setupPasswordField();
        setupLoadingState();
        setupFields();
    }

    /**
     * lifecycleHelper stays the current notifier through initSetup and super.onCreate, so any
     * listener registered in either goes to it. The previous notifier is then restored so
     * lifecycleHelper isn't left as the current one. setContentView comes last, once dependencies
     * exist, so the setup calls in onViewChanged can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initSetup(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.login_screen);
    }

    /**
     * The notify call comes after the base has installed the layout, so onViewChanged's lookups
     * find the new views. The other two overloads follow the same order.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    /**
     * Keeps continueTo in step with a replacement intent. If the new intent lacks the key, the
     * earlier value stays.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readContinueTo();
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
     * Uses the intent and lastOptions held by ActivityIntentBuilder. startForResult picks how to
     * launch by checking the two fragment fields.
     */
    public static class LoginIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<LoginActivity_.LoginIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        // Starts the activity for a result from the support fragment, the fragment or the context, whichever is set.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority and is started without lastOptions. The framework
            // fragment and Activity paths do pass lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // With a non-Activity context the code falls back to startActivity and drops
                    // requestCode, so no result is delivered.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the context even when a fragment did the launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
