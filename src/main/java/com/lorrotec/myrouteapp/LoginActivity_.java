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
import data.SessionRepository;
import dialogs.DialogHelper;
import dialogs.DialogSettings;
import helpers.NetworkHelper;
import helpers.Prefs;
import support.LoadingHelper;

/**
 * Binds the login screen's dependencies, views and click handlers, and routes the base class's
 * task methods through c7 calls rather than running them inline.
 */
public final class LoginActivity_ extends BaseLoginActivity
    implements f7.a_2, f7.b_2
{

    /**
     * Passed to f7.c_2.c around dependency setup, and given this activity after every content view
     * is set.
     */
    private final f7.c_2 lifecycleHelper = new f7.c_2();

    public LoginActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs before super.onCreate, so the base class's onCreate already sees prefs, the helpers and
     * continueTo.
     */
    private void initSetup(Bundle savedInstanceState) {
        prefs = new Prefs(this);
        networkHelper = new NetworkHelper(this);
        analytics = new AnalyticsHelper(this);
        new DialogSettings(this);
        f7.c_2.b(this);
        sessionRepository = SessionRepository.getInstance(this);
        dialogHelper = DialogHelper.getInstance(this, null);
        readContinueTo();
        R(1);
        loadingHelper = new LoadingHelper(this);
    }

    /**
     * Leaves continueTo as it was when there are no extras or no continueTo key; a key mapped to
     * null sets it to null.
     */
    private void readContinueTo() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("continueTo")) {
                continueTo = extras_.getString("continueTo");
            }
        }
    }

    public static LoginActivity_.LoginIntentBuilder builder(Context context) {
        return new LoginActivity_.LoginIntentBuilder(context);
    }

    @Override
    void refreshSession(final String freshToken) {
        // The base method runs inside the task given to c7.a_2.e, not on this call; any Throwable
        // it raises goes to the default uncaught-exception handler.
        c7.a_2.e(new c7.a_2.b_2("", 0L, "") {

            @Override
            public void g() {
                try {
                    // LoginActivity_.super reaches the base body; a plain call would re-enter this
                    // override and loop.
                    LoginActivity_.super.refreshSession(freshToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void refreshSessionWith(final String freshToken, final String refreshToken) {
        c7.a_2.e(new c7.a_2.b_2("", 0L, "") {

            @Override
            public void g() {
                try {
                    LoginActivity_.super.refreshSessionWith(freshToken, refreshToken);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startLoginTask() {
        // Wrapped in a Runnable for c7.b_2.d with a 0L argument; unlike refreshSession, nothing
        // here catches what the base method throws.
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.startLoginTask();
            }

        }
        , 0L);
    }

    @Override
    void startValidation() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.startValidation();
            }

        }
        , 0L);
    }

    @Override
    void startAuthentication() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                LoginActivity_.super.startAuthentication();
            }

        }
        , 0L);
    }

    @Override
    void startAccountCheck() {
        c7.b_2.d("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.startAccountCheck();
            }

        }
        , 0L);
    }

    @Override
    void startSessionCheck() {
        c7.b_2.d("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.startSessionCheck();
            }

        }
        , 0L);
    }

    @Override
    public<T extends View> T i(int id) {
        return ((T) findViewById(id));
    }

    @Override
    void startSignOut() {
        c7.b_2.d("", new Runnable() {
            @Override
            public void run() {
                LoginActivity_.super.startSignOut();
            }

        }
        , 0L);
    }

    /**
     * Any lookup is null when the layout lacks that id, so listeners go only on buttons that
     * exist.
     */
    @Override
    public void n(f7.a_2 hasViews) {
        emailLayout = ((TextInputLayout) hasViews.i(R.id.emailWrapper));
        emailField = ((TextInputEditText) hasViews.i(R.id.email));
        passwordLayout = ((TextInputLayout) hasViews.i(R.id.passwordWrapper));
        passwordField = ((TextInputEditText) hasViews.i(R.id.password));
        loginButton = ((Button) hasViews.i(R.id.login));
        registerButton = ((Button) hasViews.i(R.id.register));
        forgotPasswordButton = ((Button) hasViews.i(R.id.forgotPassword));
        progressView = ((LinearLayout) hasViews.i(R.id.loginProgress));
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
        // The setup calls come after every field is bound, so each can read any view; they run
        // even if some views are null.
        setupEmailField();
        setupPasswordField();
        setupLoadingState();
        setupFields();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is passed back after super.onCreate, with initSetup and the base
        // onCreate in between.
        f7.c_2 previousNotifier = f7.c_2.c(lifecycleHelper);
        initSetup(savedInstanceState);
        super.onCreate(savedInstanceState);
        f7.c_2.c(previousNotifier);
        setContentView(R.layout.login_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads continueTo so it follows the new intent; without the key the earlier value
        // stays.
        super.setIntent(newIntent);
        readContinueTo();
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

    public static class LoginIntentBuilder
        extends d7.a_2<LoginActivity_.LoginIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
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
                    // A non-Activity context cannot receive a result, so this falls back to
                    // startActivity and requestCode goes unused.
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
