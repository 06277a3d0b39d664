/*
 * Starts the booster service with source 1 when smart boost is enabled and the system reports that
 * it is low on memory.
 */
package com.privovia.gameboosterxfree;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.booster.Preferences;

public class ReceiverSmart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Preferences settings = ((RAMBooster) context.getApplicationContext()).getSettings();
        if (!settings.isSmartBoostEnabled()) {
            return;

        }
        // Get a reference to the activity manager
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        // start boost if the system reports low memory
        if (memoryInfo.lowMemory) {
            ((RAMBooster) context.getApplicationContext()).getNotifier().startBoosterService(context, 1);
        }

    }
}
