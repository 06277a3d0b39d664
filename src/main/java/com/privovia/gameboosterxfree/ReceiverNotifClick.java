/*
 * Starts the booster service with source code 0 through the application's shared scheduler
 * whenever this broadcast arrives.
 */
package com.privovia.gameboosterxfree;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import app.booster.BoosterScheduler;

public class ReceiverNotifClick extends BroadcastReceiver {

    public BoosterScheduler scheduler;

    public ReceiverNotifClick() {
        new Handler();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public void onReceive(Context context, Intent intent) {
        // getNotifier creates the scheduler on demand, so this works even if it has not been built
        // yet.
        this.scheduler = ((RAMBooster) context.getApplicationContext()).getNotifier();
        this.scheduler.startBoosterService(context, 0);
    }
}
