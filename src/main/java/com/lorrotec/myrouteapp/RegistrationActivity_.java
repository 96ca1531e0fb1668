/*
 * Sets up the registration form on its base activity. onCreate makes lifecycleHelper the current
 * view-change notifier while it registers this activity and sets preferences, the alert helper,
 * the no-title window feature and the loading helper. It then runs the base onCreate, restores the
 * previous notifier and inflates the registration layout. That inflation notifies lifecycleHelper,
 * and onViewChanged binds the thirteen form views, hooks the begin button and runs the
 * field-watcher and checkbox setup. Registration and the per-field checks each defer to the base
 * class instead of running at the call site.
 */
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

import prefs.UserPreferences;
import support.AlertHelper;
import support.LoadingHelper;

/**
 * Binds the registration form's dependencies, views and begin button, and routes the check and
 * registration methods through BackgroundExecutor/UiThreadExecutor calls rather than running them inline.
 */
public final class RegistrationActivity_ extends BaseRegistrationActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Receives the listener registration in initDependencies, and each setContentView overload
     * below notifies it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RegistrationActivity_() {
        HashMap<Class<?>, Object> instanceState = (new HashMap());
    }

    /**
     * Runs while lifecycleHelper is current, so this activity registers with it.
     * requestWindowFeature must come before a content view is installed, which onCreate does only
     * after this method.
     */
    private void initDependencies(Bundle savedInstanceState) {
        prefs = new UserPreferences(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogHelper = AlertHelper.getInstance(this, null);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        loadingHelper = new LoadingHelper(this);
    }

    /**
     * Each call returns a new builder whose intent targets RegistrationActivity_.
     */
    public static RegistrationActivity_.RegistrationIntentBuilder builder(Context context) {
        return new RegistrationActivity_.RegistrationIntentBuilder(context);
    }

    @Override
    void startRegistration() {
        // Unlike the check methods, registration goes through BackgroundExecutor.execute and catches any Throwable,
        // handing it to the default uncaught-exception handler.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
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
        // Passed as a Runnable with a 0L argument to UiThreadExecutor.runTask; nothing here catches what the base
        // check throws.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startEmailCheck();
            }

        }
        , 0L);
    }

    /**
     * Deferred like startEmailCheck, so the name check hasn't necessarily run when this returns.
     */
    @Override
    void startNameCheck() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startNameCheck();
            }

        }
        , 0L);
    }

    /**
     * The password check is posted the same way; the base method runs inside the Runnable.
     */
    @Override
    void startPasswordCheck() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startPasswordCheck();
            }

        }
        , 0L);
    }

    /**
     * The policy and newsletter checks below follow the same UiThreadExecutor pattern, with no
     * exception handling in the wrapper.
     */
    @Override
    void startPolicyCheck() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startPolicyCheck();
            }

        }
        , 0L);
    }

    @Override
    void startNewsletterCheck() {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                RegistrationActivity_.super.startNewsletterCheck();
            }

        }
        , 0L);
    }

    /**
     * The cast to T is unchecked. A wrong type fails at the caller's cast, and an id not in the
     * current layout gives null.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs after each setContentView overload and reassigns every field from the new layout; any
     * missing id leaves its field null.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        displayNameLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.displayNameWrapper));
        displayNameField = ((TextInputEditText) hasViews.internalFindViewById(R.id.displayName));
        emailLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.emailWrapper));
        emailField = ((TextInputEditText) hasViews.internalFindViewById(R.id.email));
        emailRepeatLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.emailRepeatWrapper));
        emailRepeatField = ((TextInputEditText) hasViews.internalFindViewById(R.id.emailRepeat));
        passwordLayout = ((TextInputLayout) hasViews.internalFindViewById(R.id.passwordWrapper));
        passwordField = ((TextInputEditText) hasViews.internalFindViewById(R.id.password));
        policyCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.acceptPolicy));
        newsletterCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.acceptNewsletter));
        beginButton = ((Button) hasViews.internalFindViewById(R.id.begin));
        progressView = ((LinearLayout) hasViews.internalFindViewById(R.id.registerProgress));
        // The null check only skips wiring the click handler when the layout has no begin button.
        if (beginButton!= null) {
            beginButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegistrationActivity_.this.onBeginClicked();
                }

            }
            );
        }
        // Both setup calls run after all thirteen views are assigned, so they can reach any of
        // them.
        setupFieldWatchers();
        setupCheckBoxes();
    }

    /**
     * initDependencies and the base onCreate run under lifecycleHelper. The previous notifier is
     * restored before the layout is inflated, and setContentView still reaches onViewChanged
     * through lifecycleHelper directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.registration_screen);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notify call follows the base call so lookups see the installed layout. The other two
        // overloads keep this order.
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
     * The launch logic is the same as the other screens' builders; only the target class differs.
     */
    public static class RegistrationIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<RegistrationActivity_.RegistrationIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RegistrationIntentBuilder(Context context) {
            super(context, RegistrationActivity_.class);
        }

        // Starts the activity for a result from the support fragment, the fragment or the context, whichever is set.
        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins and is started without lastOptions. The framework fragment
            // and Activity paths pass lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context uses startActivity, which drops requestCode, so no
                    // result is returned.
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
