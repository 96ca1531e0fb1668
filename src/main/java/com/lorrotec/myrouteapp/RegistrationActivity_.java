package com.lorrotec.myrouteapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import helpers.Prefs;
import support.AlertHelper;
import support.LoadingHelper;

/**
 * Binds the registration form's dependencies, views and begin button, and routes the check and
 * registration methods through c7 calls rather than running them inline.
 */
public final class RegistrationActivity_ extends BaseRegistrationActivity
    implements f7.a_2, f7.b_2
{

    private final f7.c_2 lifecycleHelper = new f7.c_2();

    public RegistrationActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs before super.onCreate, so prefs, dialogHelper and loadingHelper are set when the base
     * onCreate runs.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new Prefs(this);
        f7.c_2.b(this);
        // dialogHelper gets an AlertHelper here, not a DialogHelper.
        dialogHelper = AlertHelper.getInstance(this, null);
        R(1);
        loadingHelper = new LoadingHelper(this);
    }

    public static RegistrationActivity_.RegistrationIntentBuilder builder(Context context) {
        return new RegistrationActivity_.RegistrationIntentBuilder(context);
    }

    @Override
    void startRegistration() {
        // Unlike the check methods, registration goes through c7.a_2.e and catches any Throwable,
        // handing it to the default uncaught-exception handler.
        c7.a_2.e(new c7.a_2.b_2("", 0L, "") {

            @Override
            public void g() {
                try {
                    // RegistrationActivity_.super reaches the base body; a plain call would
                    // re-enter this override.
                    RegistrationActivity_.super.startRegistration();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void startEmailCheck() {
        // Passed as a Runnable with a 0L argument to c7.b_2.d; nothing here catches what the base
        // check throws.
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startEmailCheck();
            }

        }
        , 0L);
    }

    @Override
    void startNameCheck() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startNameCheck();
            }

        }
        , 0L);
    }

    @Override
    void startPasswordCheck() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startPasswordCheck();
            }

        }
        , 0L);
    }

    @Override
    void startPolicyCheck() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startPolicyCheck();
            }

        }
        , 0L);
    }

    @Override
    void startNewsletterCheck() {
        c7.b_2.d("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startNewsletterCheck();
            }

        }
        , 0L);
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
     * Only beginButton gets a listener here, and only if the layout has it; field and checkbox
     * handling is left to the setup calls.
     */
    @Override
    public void n(f7.a_2 hasViews) {
        toolbar = ((Toolbar) hasViews.i(R.id.toolbar));
        displayNameLayout = ((TextInputLayout) hasViews.i(R.id.displayNameWrapper));
        displayNameField = ((TextInputEditText) hasViews.i(R.id.displayName));
        emailLayout = ((TextInputLayout) hasViews.i(R.id.emailWrapper));
        emailField = ((TextInputEditText) hasViews.i(R.id.email));
        emailRepeatLayout = ((TextInputLayout) hasViews.i(R.id.emailRepeatWrapper));
        emailRepeatField = ((TextInputEditText) hasViews.i(R.id.emailRepeat));
        passwordLayout = ((TextInputLayout) hasViews.i(R.id.passwordWrapper));
        passwordField = ((TextInputEditText) hasViews.i(R.id.password));
        policyCheckBox = ((CheckBox) hasViews.i(R.id.acceptPolicy));
        newsletterCheckBox = ((CheckBox) hasViews.i(R.id.acceptNewsletter));
        beginButton = ((Button) hasViews.i(R.id.begin));
        progressView = ((LinearLayout) hasViews.i(R.id.registerProgress));
        if (beginButton!= null) {
            beginButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.onBeginClicked();
                }

            }
            );
        }
        // Run after every field is bound, so the watchers can read any view.
        setupFieldWatchers();
        setupCheckBoxes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is passed back after super.onCreate, with initDependencies and the
        // base onCreate in between.
        f7.c_2 previousNotifier = f7.c_2.c(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        f7.c_2.c(previousNotifier);
        setContentView(R.layout.registration_screen);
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

    public static class RegistrationIntentBuilder
        extends d7.a_2<RegistrationActivity_.RegistrationIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RegistrationIntentBuilder(Context context) {
            super(context, RegistrationActivity_.class);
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
