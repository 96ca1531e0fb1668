package com.lorrotec.myrouteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A toast-styled message box: two lines of text beside a progress spinner. IOSToast_ inflates
 * ios_styled_toast into it and fills the three fields.
 */
public class IOSToast extends LinearLayout {

    protected TextView line1;
    protected TextView line2;
    protected ProgressBar progressBar;

    public IOSToast(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
