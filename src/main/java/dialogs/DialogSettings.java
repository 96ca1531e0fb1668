package dialogs;

import android.content.Context;
import android.util.TypedValue;

/**
 * The look of the app's dialogs: creating it takes the alert dialog theme of the screen's theme,
 * which {@link support.AlertHelper} then builds its dialogs with.
 */
public class DialogSettings {

    /** The theme of the app's dialogs; 0 until a screen has set it. */
    public static int theme;

    public DialogSettings(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true)) {
            theme = value.resourceId;
        }
    }
}
