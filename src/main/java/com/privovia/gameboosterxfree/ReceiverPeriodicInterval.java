/*
 * On each periodic broadcast with interval boost enabled, keeps the broadcast alive through
 * goAsync and starts the booster service with source 3. After 6000 ms it schedules the next alarm
 * and finishes the pending result.
 */
package com.privovia.gameboosterxfree;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import app.booster.BoosterScheduler;
import app.booster.Preferences;

public class ReceiverPeriodicInterval extends BroadcastReceiver {

    public BoosterScheduler notifier;

    public Handler handler = new Handler();
    /**
     * Posted only from onReceive, since it relies on the notifier and pendingResult set there; it
     * runs on the main thread after the delay.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            notifier.scheduleTimelyAlarm();
            handler.removeCallbacks(finishRunnable);
            pendingResult.finish();
        }
    };
    public BroadcastReceiver.PendingResult pendingResult;

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public void onReceive(Context context, Intent intent) {
        this.notifier = ((RAMBooster) context.getApplicationContext()).getNotifier();
        final Preferences settings = ((RAMBooster) context.getApplicationContext()).getSettings();
        // When disabled, the broadcast ends at once and no next alarm is scheduled here, so the
        // interval chain stops.
        if (!settings.isIntervalBoostEnabled()) {
            return;
        }

        this.pendingResult = goAsync();
        this.notifier.startBoosterService(context, 3);

        // reschedule and finish the async broadcast after a delay
        this.handler.postDelayed(this.finishRunnable, 6000);
    }
}
