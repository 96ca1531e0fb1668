package com.lorrotec.myrouteapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorrotec.myrouteapp.api.incoming.LoginResponse;
import com.lorrotec.myrouteapp.api.incoming.UserStatusResponse;
import com.lorrotec.myrouteapp.api.outgoing.EmailMessage;
import com.lorrotec.myrouteapp.api.outgoing.LoginMessage;

import org.androidannotations.api.BackgroundExecutor;

import analytics.AnalyticsHelper;
import prefs.NetworkMonitor;
import prefs.UserPreferences;
import repository.SessionRepository;
import repository.SettingsRepository;
import server.ServerApi;
import support.AlertHelper;
import support.LoadingHelper;

/**
 * Sign-in: email and password sign in through the web API, which keeps the token and the account
 * flags and continues to the screen named by continueTo, or else the main menu. A stored token is
 * checked at start: it continues, or is signed out when the web API refuses it. The web API is
 * called on a background thread (refreshSession, refreshSessionWith) and the screen is updated on
 * the UI thread (the start* methods).
 */
public abstract class BaseLoginActivity extends AppCompatActivity {

    UserPreferences prefs;
    NetworkMonitor networkHelper;
    AnalyticsHelper analytics;
    SessionRepository sessionRepository;
    AlertHelper dialogHelper;
    LoadingHelper loadingHelper;
    /** The class name of the screen to open after sign-in; null opens the main menu. */
    String continueTo;

    TextInputLayout emailLayout;
    TextInputEditText emailField;
    TextInputLayout passwordLayout;
    TextInputEditText passwordField;
    Button loginButton;
    Button registerButton;
    Button forgotPasswordButton;
    LinearLayout progressView;

    /** The message of the dialog that startAuthentication shows when sign-in fails. */
    String failure;

    private ServerApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new ServerApi(this);
    }

    void setupEmailField() {
        emailField.setOnFocusChangeListener((view, focused) -> emailLayout.setError(null));
    }

    void setupPasswordField() {
        passwordField.setOnEditorActionListener((view, action, event) -> {
            attemptLogin();
            return true;
        });
    }

    void setupLoadingState() {
        progressView.setVisibility(View.GONE);
    }

    /** A stored token is checked before the form is used. */
    void setupFields() {
        if (sessionRepository.isSignedIn()) {
            startSessionCheck();
        }
    }

    void attemptLogin() {
        startValidation();
    }

    void openRegistration() {
        startActivity(new Intent(this, RegistrationActivity_.class));
    }

    /** Sends the email address for a new password and confirms it, or marks the email field. */
    void startPasswordReset() {
        String email = text(emailField);
        if (!checkEmail(email)) {
            return;
        }
        loadingHelper.show(progressView);
        BackgroundExecutor.execute(() -> {
            UserStatusResponse reply = api.resetPassword(new EmailMessage(email));
            runOnUiThread(() -> {
                loadingHelper.hide(progressView);
                boolean sent = reply != null && "success".equals(reply.getStatus());
                dialogHelper.show(R.string.login_password_reset, getString(sent ? R.string.login_password_sent
                        : reply == null ? R.string.error_no_network : R.string.login_password_unknown), null);
            });
        });
    }

    /** Marks empty fields and a malformed email; a valid form signs in when there is a network. */
    void startValidation() {
        boolean emailValid = checkEmail(text(emailField));
        passwordLayout.setError(password().isEmpty() ? getString(R.string.error_field_required) : null);
        if (!emailValid || passwordLayout.getError() != null) {
            return;
        }
        if (!networkHelper.isConnected()) {
            dialogHelper.show(R.string.login_failed, getString(R.string.error_no_network), null);
            return;
        }
        startLoginTask();
    }

    void startLoginTask() {
        loadingHelper.show(progressView);
        refreshSessionWith(text(emailField), password());
    }

    /** Signs in with the email address and password (background thread). */
    void refreshSessionWith(String email, String password) {
        LoginResponse reply = api.login(new LoginMessage(email, password));
        if (reply != null && "success".equals(reply.getStatus())) {
            sessionRepository.signIn(reply.getToken());
            SettingsRepository.getInstance(this, null).update(reply.isGoldUser(), reply.isRallyUser(), reply.getRallyTitle());
            analytics.logEvent("login");
            startAccountCheck();
        } else {
            failure = getString(reply == null ? R.string.error_no_network : R.string.login_wrong_credentials);
            startAuthentication();
        }
    }

    /** Sign-in failed: the form comes back with a dialog that says why. */
    void startAuthentication() {
        loadingHelper.hide(progressView);
        dialogHelper.show(R.string.login_failed, failure, null);
    }

    /** Signed in: continues to continueTo, or else the main menu. */
    void startAccountCheck() {
        loadingHelper.hide(progressView);
        Intent next = continueTo != null ? new Intent().setClassName(this, continueTo)
                : new Intent(this, SelectionActivity_.class);
        startActivity(next);
        finish();
    }

    void startSessionCheck() {
        loadingHelper.show(progressView);
        refreshSession(sessionRepository.getToken());
    }

    /**
     * Checks the stored token with the web API (background thread): a refused token signs out,
     * otherwise the account flags are kept and the screen continues (without a network too).
     */
    void refreshSession(String token) {
        UserStatusResponse status = api.getUserStatus();
        if (status != null && "http401".equals(status.getError())) {
            startSignOut();
            return;
        }
        if (status != null && "success".equals(status.getStatus())) {
            SettingsRepository.getInstance(this, null).update(status.isGoldUser(), status.isRallyUser(), status.getRallyTitle());
        }
        startAccountCheck();
    }

    /** The stored token was refused: forgets the session and shows the form. */
    void startSignOut() {
        sessionRepository.signOut();
        loadingHelper.hide(progressView);
    }

    /** Marks the email field when it is empty or malformed; true when it is valid. */
    private boolean checkEmail(String email) {
        int error = emailError(email);
        emailLayout.setError(error == 0 ? null : getString(error));
        return error == 0;
    }

    /** The error for an email address: required when empty, invalid when malformed, else 0. */
    static int emailError(String email) {
        return email.isEmpty() ? R.string.error_field_required
                : !Patterns.EMAIL_ADDRESS.matcher(email).matches() ? R.string.error_invalid_email : 0;
    }

    private String password() {
        return String.valueOf(passwordField.getText());
    }

    static String text(TextInputEditText field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }
}
