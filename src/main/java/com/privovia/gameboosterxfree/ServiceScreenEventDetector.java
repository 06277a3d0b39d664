/*
 * Ties a ReceiverScreenEvent registration to the service's lifetime: onCreate registers it for
 * both screen actions and onDestroy unregisters it.
 */
package com.privovia.gameboosterxfree;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.AppUtils;

/**
 * Foreground service that keeps ReceiverScreenEvent registered for screen on/off, broadcasts
 * that a manifest receiver cannot get.
 */
public class ServiceScreenEventDetector extends Service {

    public ReceiverScreenEvent receiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // From Android O the notification with id 233 puts the service in the foreground; any
            // failure is ignored so that the receiver below is still registered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(233, AppUtils.createNotification(this, getString(R.string.screen_event_detection_running)));
            }
        } catch (Exception e) { }
        receiver = new ReceiverScreenEvent();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it, which runs onCreate
        // again and so registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }
}
