package b2;

import com.lorrotec.myrouteapp.ian.NavigationBaseActivity;

/** What the navigation screen does when it starts: follow the position. */
public class OnStartListener {

    private final NavigationBaseActivity activity;

    public OnStartListener(NavigationBaseActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
        activity.sensorStore.start();
    }
}
