/*
 * Foreground service that polls each second for the app in front. It starts ServiceBooster with
 * source 5 and that package name when the app is enabled in settings and differs from the last one
 * boosted. onStartCommand begins polling only when boost is enabled and otherwise stops the
 * service after 5000 ms; onDestroy cancels the timer. Each poll takes the most recently used
 * package from usage stats, falls back to the first running process, and publishes its result in
 * the static fields.
 */
package com.privovia.gameboosterxfree;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.AppUtils;

import app.booster.Preferences;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class ServiceAppLaunchDetector extends Service {

    /**
     * The package last boosted for, or empty; keeping it prevents repeated boosts while the same
     * app stays in front.
     */
    public static String launchedGamePackage = "";
    public static String foregroundPackage = "65ghcinoo88"; // first fake value

    public Timer pollTimer;
    public Handler stopHandler;
    public Preferences settings;
    public Context appContext = null;

    /**
     * Used only when boost is disabled; stopSelf leads to onDestroy, which cancels any running
     * timer.
     */
    public Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            ServiceAppLaunchDetector.this.stopSelf();
            ServiceAppLaunchDetector.this.stopHandler.removeCallbacks(ServiceAppLaunchDetector.this.stopRunnable);
        }
    };

    public TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            boolean shouldBoost = false;
            try {
                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                manager.getRunningTasks(5);

                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();

                // Fallback from the first running process, replaced whenever usage stats name a
                // package. An empty list throws, and the catch skips this poll.
                ActivityManager.RunningAppProcessInfo currentProcess = runningAppProcesses.get(0);
                String currentProcessName = currentProcess.processName;

                UsageStatsManager usageStatsManager = (UsageStatsManager) appContext.getSystemService("usagestats");

                long time = System.currentTimeMillis();
                // We get usage stats from the beginning of time up to now
                List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);
                // Sort the stats by the last time used
                if (statsList != null) {
                    // Keyed by last-use time, so lastKey gives the newest package. Entries with
                    // the same timestamp overwrite each other, and the one later in the list wins.
                    SortedMap<Long, UsageStats> statsByLastUse = new TreeMap<>();
                    for (UsageStats usageStats : statsList) {
                        statsByLastUse.put(usageStats.getLastTimeUsed(), usageStats);
                    }
                    // With no stats, as without usage access, the running-process fallback
                    // stays.
                    if (!statsByLastUse.isEmpty()) {
                        currentProcessName = statsByLastUse.get(statsByLastUse.lastKey()).getPackageName();
                    }
                }
                foregroundPackage = currentProcessName;

                // Check if foreground packagename has changed
                if (!currentProcessName.equals(launchedGamePackage)) {
                    launchedGamePackage = "";
                    // isPackageEnabled decides which packages count; a package that is not enabled
                    // leaves the stored value empty.
                    if (settings.isPackageEnabled(currentProcessName)) {
                        shouldBoost = true;
                        launchedGamePackage = currentProcessName;
                    }
                }
            } catch (Throwable weird) {
            }

            if (shouldBoost) {
                ((RAMBooster) appContext.getApplicationContext()).getNotifier();
                Intent boosterIntent = new Intent(ServiceBooster.class.getName());
                boosterIntent.setClass(appContext, ServiceBooster.class);
                boosterIntent.putExtra("FROM_WHERE_EXTRA", Integer.toString(5));
                boosterIntent.putExtra("FOREFRONT_GAME_PACKAGENAME", launchedGamePackage);
                try {
                    // If ServiceBooster is already running, this launch gets no start, and
                    // launchedGamePackage stays set, so the next poll does not retry it.
                    if (!AppUtils.isServiceRunning(appContext, ServiceBooster.class)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            appContext.startForegroundService(boosterIntent);
                        } else {
                            appContext.startService(boosterIntent);
                        }
                    }
                } catch (Exception e) { }
            }
        }
    };

    @Override
    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later, the service moves itself to the foreground with
                // notification id 231 and the detection-running text.
                this.startForeground(231,
                        AppUtils.createNotification(this,
                                this.getString(R.string.game_launch_detection_running)));
            }
        } catch (Exception e) {
        }

        // appContext is set only here, and the poll task reads it; the task is scheduled from
        // onStartCommand, which runs after onCreate.
        this.appContext = this;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.stopForeground(true);
        }

        super.onDestroy();
        try {
            // pollTimer is null when polling never started; the catch absorbs that case.
            this.pollTimer.cancel();
            this.pollTimer = null;
        } catch (Throwable weird) { }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        this.settings = ((RAMBooster) this.getApplication()).getSettings();
        if (this.settings.isBoostEnabled()) {
            // Polling starts after 1000 ms and repeats every 1000 ms. A later start while it
            // polls keeps the running timer, as the task can be scheduled only once.
            if (this.pollTimer == null) {
                this.pollTimer = new Timer(ServiceAppLaunchDetector.class.getSimpleName());
                this.pollTimer.schedule(this.pollTask, 1000, 1000);
            }
        } else {
            // While boost stays off, each start posts a stop that ends the service after 5000 ms.
            this.stopHandler = new Handler();
            this.stopHandler.postDelayed(stopRunnable, 5000);
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again.
        return START_STICKY;
    }
}
