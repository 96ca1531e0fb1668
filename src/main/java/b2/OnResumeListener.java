package b2;

import com.lorrotec.myrouteapp.ian.NavigationBaseActivity;

/** What the navigation screen does when it resumes: show the buttons for the track's state. */
public class OnResumeListener {

    private final NavigationBaseActivity activity;

    public OnResumeListener(NavigationBaseActivity activity) {
        this.activity = activity;
    }

    public void onResume() {
        activity.showTrackState();
    }
}
