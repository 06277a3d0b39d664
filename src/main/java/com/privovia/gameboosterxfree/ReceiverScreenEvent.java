/*
 * Arms or cancels a one-shot alarm that starts ServiceBooster with source 4 and an empty game
 * package, depending on the screen broadcast and the chosen boost event. With auto boost off the
 * alarm is cancelled. While ServiceBooster is already running, nothing is changed.
 */
package com.privovia.gameboosterxfree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.AppUtils;

import app.booster.Preferences;

public class ReceiverScreenEvent extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Preferences settings = ((RAMBooster) context.getApplicationContext()).getSettings();
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent boosterIntent = new Intent(ServiceBooster.class.getName());
        boosterIntent.setClass(context, ServiceBooster.class);
        boosterIntent.putExtra("FROM_WHERE_EXTRA", Integer.toString(4));
        boosterIntent.putExtra("FOREFRONT_GAME_PACKAGENAME", "");

        // The same request code 5, action and class on every broadcast make this PendingIntent
        // match the one from earlier calls, so cancel can reach an alarm set before.
        final PendingIntent boosterServicePendingIntent = PendingIntent.getService(
                context,
                5,
                boosterIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        if (settings.isAutoBoostEnabled()) {
            if (!AppUtils.isServiceRunning(context, ServiceBooster.class)) {
                // Boost event 0 fires on screen off, 1 on screen on, and 2 on either. The other
                // action cancels a pending alarm, and any other event value leaves the alarm
                // untouched.
                switch (settings.getBoostEvent()) {
                    case 0: {
                        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                            // The service starts about one second later, at the current time plus
                            // 1000 ms, and RTC_WAKEUP wakes the device for it.
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, boosterServicePendingIntent);
                        } else {
                            alarmManager.cancel(boosterServicePendingIntent);
                        }
                        break;
                    }
                    case 1: {
                        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, boosterServicePendingIntent);
                        } else {
                            alarmManager.cancel(boosterServicePendingIntent);
                        }
                        break;
                    }
                    case 2:
                        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(
                                Intent.ACTION_SCREEN_ON)) {
                            // For event 2, a pending alarm is cancelled before the new one is set,
                            // so only the latest screen change schedules the start.
                            alarmManager.cancel(boosterServicePendingIntent);
                            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000,
                                    boosterServicePendingIntent);
                        } else {
                            alarmManager.cancel(boosterServicePendingIntent);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            alarmManager.cancel(boosterServicePendingIntent);
        }
    }
}
