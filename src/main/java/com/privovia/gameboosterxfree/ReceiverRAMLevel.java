/*
 * Starts the booster service with source 2 when RAM boost is enabled and the share of memory in
 * use reaches the threshold chosen in settings.
 */
package com.privovia.gameboosterxfree;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.booster.Preferences;

public class ReceiverRAMLevel extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Preferences settings = ((RAMBooster) context.getApplicationContext()).getSettings();
        if (!settings.isRamBoostEnabled()) {
            return;

        }
        // Get a reference to the activity manager
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);

        // compute percentage of memory in use
        int usedPercentage = (int) ((float) (memoryInfo.totalMem - memoryInfo.availMem) / memoryInfo.totalMem * 100.0F);
        // getRamPercentLevel indexes the ram_percentage_values array, and the chosen entry is
        // parsed as the threshold percent. Usage equal to it already triggers a boost.
        if (usedPercentage >= Integer.parseInt(context.getResources().getStringArray(R.array.ram_percentage_values)[settings.getRamPercentLevel()])) {
            ((RAMBooster) context.getApplicationContext()).getNotifier().startBoosterService(context, 2);
        }

    }
}
