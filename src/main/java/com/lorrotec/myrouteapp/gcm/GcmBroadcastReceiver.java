/*
 * Receives the push broadcast and hands its intent on to GcmIntentService_ in this package. It
 * holds a wake lock while that service is launching, then reports RESULT_OK to the broadcast
 * sender.
 */
package com.lorrotec.myrouteapp.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Pointing the incoming intent at the service class keeps its extras and action, so the
        // service receives the original payload.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService_.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
