package b2;

import com.lorrotec.myrouteapp.ian.NavigationBaseActivity;

/** What the navigation screen does when it stops: stop following the position. */
public class OnStopListener {

    private final NavigationBaseActivity activity;

    public OnStopListener(NavigationBaseActivity activity) {
        this.activity = activity;
    }

    public void onStop() {
        activity.sensorStore.stop();
    }
}
