package support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import dialogs.DialogSettings;

/**
 * Shows the app's message dialogs on a screen, in the theme that {@link DialogSettings} chose.
 */
public class AlertHelper {

    private final Context context;

    private AlertHelper(Context context) {
        this.context = context;
    }

    /** rootFragment is the generated bean's root fragment, which this class does not use. */
    public static AlertHelper getInstance(Context context, Object rootFragment) {
        return new AlertHelper(context);
    }

    /** A dialog with a title, a message and an OK button; onOk (may be null) runs when it is pressed. */
    public AlertDialog show(int title, CharSequence message, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context, DialogSettings.theme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }
}
