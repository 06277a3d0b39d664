/*
 * Service that shows a draggable button floating over other apps. onCreate goes foreground on API
 * 26+, inflates the widget, and adds it at the top-left, 200 px down. It then attaches a click
 * listener and a touch listener to the button. A click finds the foreground package and starts
 * ServiceBooster with it. The touch listener moves the window as the finger drags and turns a
 * near-stationary tap into a click. onDestroy removes the overlay. Failures at each step are
 * caught and ignored, so the service keeps running even when, for example, addView is refused for
 * lack of overlay permission.
 */
package com.privovia.gameboosterxfree;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageButton;

import app.booster.BoosterScheduler;

import androidx.core.app.AppUtils;

import java.util.List;
import java.util.TreeMap;

public class FloatingService extends Service {
    public static final int defaultFlag = 0;
    /**
     * Set in onCreate. It stays null if inflation throws, which onDestroy checks.
     */
    public View floatingView;
    public WindowManager windowManager;

    /**
     * Returning null makes the service start-only; it cannot be bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On API 26+ a service started with startForegroundService must call
                // startForeground soon after. Any failure here is ignored.
                startForeground(299, AppUtils.createNotification(this, getString(R.string.floating_widget_running)));
            } catch (Exception ignored) {
            }
        }
        try {
            this.floatingView = LayoutInflater.from(this).inflate(R.layout.floating_widget, null);
            // TYPE_APPLICATION_OVERLAY is required from API 26; older releases use TYPE_SYSTEM_ERROR.
            int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            // Not focusable, so key input goes to the app underneath.
            final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // x and y are pixel offsets from the top-left corner. The button starts 200 px down.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 200;
            this.windowManager = (WindowManager) getSystemService("window");
            try {
                this.windowManager.addView(this.floatingView, layoutParams);
            } catch (Exception ignored) {
            }
            ((AppCompatImageButton) this.floatingView.findViewById(R.id.im_floating_widget)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BoosterScheduler notifier = ((RAMBooster) FloatingService.this.getApplicationContext()).getNotifier();
                    FloatingService floatingService = FloatingService.this;
                    String foregroundPackage;
                    // Foreground app: the most recently used package from usage stats, else the first running process
                    try {
                        ActivityManager activityManager = (ActivityManager) floatingService.getSystemService("activity");
                        activityManager.getRunningTasks(5);
                        // If the process list is null or empty this throws. The catch below then
                        // sets foregroundPackage to null, so nothing starts.
                        foregroundPackage = activityManager.getRunningAppProcesses().get(0).processName;
                        List<UsageStats> usageStatsList = ((UsageStatsManager) floatingService.getSystemService("usagestats"))
                                .queryUsageStats(0, 0L, System.currentTimeMillis());
                        if (usageStatsList != null) {
                            TreeMap<Long, UsageStats> statsByLastUse = new TreeMap<>();
                            for (UsageStats stats : usageStatsList) {
                                // Keyed by last-used time, so lastKey() is the most recent
                                // package. When two entries share a time, the later one in the
                                // list wins.
                                statsByLastUse.put(stats.getLastTimeUsed(), stats);
                            }
                            // With no stats, as without usage access, the running-process
                            // fallback stays.
                            if (!statsByLastUse.isEmpty()) {
                                foregroundPackage = statsByLastUse.get(statsByLastUse.lastKey()).getPackageName();
                            }
                        }
                    } catch (Throwable ignored) {
                        foregroundPackage = null;
                    }
                    if (foregroundPackage != null) {
                        Context context = FloatingService.this;
                        Intent intent = new Intent("com.privovia.gameboosterxfree.ServiceBooster");
                        intent.setClass(context, ServiceBooster.class);
                        // The source code is sent as the String "7", not as an int.
                        intent.putExtra("FROM_WHERE_EXTRA", Integer.toString(7));
                        intent.putExtra("FOREFRONT_GAME_PACKAGENAME", foregroundPackage);
                        try {
                            // The booster starts only if it is not already running. A tap while it
                            // runs does not pass it a new package.
                            if (!AppUtils.isServiceRunning(context, ServiceBooster.class)) {
                                // From API 26, startForegroundService is needed to start a service
                                // from the background.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    context.startForegroundService(intent);
                                } else {
                                    context.startService(intent);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // On the button itself, which fills the widget and would keep every touch from its
            // parent; a touch that ends within 10 px either way is passed on as the button's click.
            ((AppCompatImageButton) this.floatingView.findViewById(R.id.im_floating_widget)).setOnTouchListener(new View.OnTouchListener() {
                // Window position and raw finger coordinates captured at ACTION_DOWN. Each move is
                // measured from these.
                public int initialX;
                public int initialY;
                public float touchX;
                public float touchY;

                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try {
                        int action = motionEvent.getAction();
                        // Actions other than down, up and move return false and are not consumed.
                        if (action == MotionEvent.ACTION_DOWN) {
                            this.initialX = layoutParams.x;
                            this.initialY = layoutParams.y;
                            this.touchX = motionEvent.getRawX();
                            this.touchY = motionEvent.getRawY();
                            return true;
                        } else if (action == MotionEvent.ACTION_UP) {
                            // Finger displacement since ACTION_DOWN. For example, down at x 100
                            // and up at x 106 gives 6, which is under 10, so it counts as a click.
                            // Up at x 110 gives 10, so it does not.
                            int rawX = (int) (motionEvent.getRawX() - this.touchX);
                            int rawY = (int) (motionEvent.getRawY() - this.touchY);
                            if (Math.abs(rawX) < 10 && Math.abs(rawY) < 10) {
                                // The touch listener consumes every event, so the button's click
                                // listener only runs through this call.
                                view.performClick();
                            }
                            return true;
                        } else if (action != MotionEvent.ACTION_MOVE) {
                            return false;
                        } else {
                            // New position is the start position plus the displacement. For
                            // example, starting at y 200 and dragging 50 px down gives y 250,
                            // which moves the view down because gravity is TOP|LEFT.
                            layoutParams.x = this.initialX + ((int) (motionEvent.getRawX() - this.touchX));
                            layoutParams.y = this.initialY + ((int) (motionEvent.getRawY() - this.touchY));
                            try {
                                // The move counts as consumed even when updateViewLayout throws.
                                FloatingService.this.windowManager.updateViewLayout(FloatingService.this.floatingView, layoutParams);
                                return true;
                            } catch (Exception ignored) {
                                return true;
                            }
                        }
                    } catch (Exception ignored) {
                        return false;
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * removeView throws for a view that was never added, for example after addView failed. That
     * exception is caught and ignored here.
     */
    public void onDestroy() {
        super.onDestroy();
        try {
            if (this.floatingView != null) {
                this.windowManager.removeView(this.floatingView);
            }
        } catch (Exception ignored) {
        }
    }
}
