/*
 * Reacts to any intent the same way, without reading its action.
 */
package com.jalbetra.edgelight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts StatusBar_Service again when it receives a broadcast.
 */
public class SensorRestartBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, StatusBar_Service.class);
        // From Android O the foreground form is used; the service then has to call startForeground
        // soon after, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
