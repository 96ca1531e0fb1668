package support;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows a screen's progress view while it waits for the web API, and keeps the screen from taking
 * touches until the wait is over.
 */
public class LoadingHelper {

    private final Activity activity;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(View progressView) {
        progressView.setVisibility(View.VISIBLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hide(View progressView) {
        progressView.setVisibility(View.GONE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
