package com.lorrotec.myrouteapp;

import static com.lorrotec.myrouteapp.BaseLoginActivity.emailError;
import static com.lorrotec.myrouteapp.BaseLoginActivity.text;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorrotec.myrouteapp.api.incoming.RegistrationResponse;
import com.lorrotec.myrouteapp.api.outgoing.RegisterMessage;

import java.util.Locale;

import prefs.UserPreferences;
import repository.SessionRepository;
import server.ServerApi;
import support.AlertHelper;
import support.LoadingHelper;

/**
 * Registration: name, email twice, password, the policy (required) and the newsletter. The checks
 * run one after the other on the UI thread, each marking its own field; a valid form registers
 * through the web API on a background thread with the device's language and country, keeps the
 * token and continues to the main menu. The server's error message shows in a dialog.
 */
public abstract class BaseRegistrationActivity extends AppCompatActivity {

    UserPreferences prefs;
    AlertHelper dialogHelper;
    LoadingHelper loadingHelper;

    Toolbar toolbar;
    TextInputLayout displayNameLayout;
    TextInputEditText displayNameField;
    TextInputLayout emailLayout;
    TextInputEditText emailField;
    TextInputLayout emailRepeatLayout;
    TextInputEditText emailRepeatField;
    TextInputLayout passwordLayout;
    TextInputEditText passwordField;
    CheckBox policyCheckBox;
    CheckBox newsletterCheckBox;
    Button beginButton;
    LinearLayout progressView;

    /** Whether every check of the current attempt passed. */
    boolean formValid;
    boolean newsletter;

    private ServerApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new ServerApi(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(toolbar);
    }

    /** Editing a field clears its mark. */
    void setupFieldWatchers() {
        for (TextInputLayout layout : new TextInputLayout[]{displayNameLayout, emailLayout, emailRepeatLayout, passwordLayout}) {
            layout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    layout.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /** Accepting the policy clears its mark. */
    void setupCheckBoxes() {
        policyCheckBox.setOnCheckedChangeListener((box, checked) -> {
            if (checked) {
                policyCheckBox.setError(null);
            }
        });
    }

    void onBeginClicked() {
        formValid = true;
        startNameCheck();
    }

    void startNameCheck() {
        mark(displayNameLayout, text(displayNameField).isEmpty() ? R.string.error_field_required : 0);
        startEmailCheck();
    }

    void startEmailCheck() {
        String email = text(emailField);
        mark(emailLayout, emailError(email));
        mark(emailRepeatLayout, !text(emailRepeatField).equals(email) ? R.string.error_email_mismatch : 0);
        startPasswordCheck();
    }

    void startPasswordCheck() {
        String password = String.valueOf(passwordField.getText());
        mark(passwordLayout, password.isEmpty() ? R.string.error_field_required : 0);
        startPolicyCheck();
    }

    void startPolicyCheck() {
        policyCheckBox.setError(policyCheckBox.isChecked() ? null : getString(R.string.error_policy_required));
        formValid &= policyCheckBox.isChecked();
        startNewsletterCheck();
    }

    /** The last check: the newsletter is optional; a valid form is sent. */
    void startNewsletterCheck() {
        newsletter = newsletterCheckBox.isChecked();
        if (formValid) {
            loadingHelper.show(progressView);
            startRegistration();
        }
    }

    /** Registers the account (background thread). */
    void startRegistration() {
        Locale locale = Locale.getDefault();
        RegistrationResponse reply = api.register(new RegisterMessage(text(displayNameField), text(emailField),
                String.valueOf(passwordField.getText()), locale.getLanguage(), locale.getCountry(), newsletter));
        runOnUiThread(() -> {
            loadingHelper.hide(progressView);
            if (reply != null && "success".equals(reply.getStatus())) {
                SessionRepository.getInstance(this).signIn(reply.getToken());
                startActivity(new Intent(this, SelectionActivity_.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            } else {
                dialogHelper.show(R.string.registration_failed, reply == null ? getString(R.string.error_no_network)
                        : reply.getErrormsg(), null);
            }
        });
    }

    /** Sets the field's error (0: none) and notes a failed check. */
    private void mark(TextInputLayout layout, int error) {
        layout.setError(error == 0 ? null : getString(error));
        formValid &= error == 0;
    }
}
