/*
 * Turns the booster's preference flags into exact alarms, running services and an FPS overlay.
 * Each static cancel helper rebuilds the broadcast PendingIntent for one receiver, cancels any
 * alarm pending on it and returns it. The scheduling methods then arm that same intent, so
 * rescheduling replaces an alarm rather than adding a second one. The toggle methods follow one
 * pattern: stop the service, then start it again when its flag is set, or just stop it when the
 * flag is clear. Each alarm set here fires once.
 */
package app.booster;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.AppUtils;

import com.privovia.gameboosterxfree.FloatingService;
import com.privovia.gameboosterxfree.R;
import com.privovia.gameboosterxfree.RAMBooster;
import com.privovia.gameboosterxfree.ReceiverPeriodicInterval;
import com.privovia.gameboosterxfree.ReceiverRAMLevel;
import com.privovia.gameboosterxfree.ReceiverScreenEvent;
import com.privovia.gameboosterxfree.ReceiverSmart;
import com.privovia.gameboosterxfree.ServiceAppLaunchDetector;
import com.privovia.gameboosterxfree.ServiceBooster;
import com.privovia.gameboosterxfree.ServiceScreenEventDetector;

import fps.overlay.FpsOverlay;
import fps.overlay.OverlayGravity;

public class BoosterScheduler {

    public Context context;
    public Preferences settings;

    public BoosterScheduler(Context context, Preferences preferences){
        this.context = context;
        this.settings = preferences;
    }

    /**
     * The same action, class and request code 0 give a PendingIntent that matches the one armed
     * earlier, which is what lets cancel remove it. The returned intent can be re-armed by the
     * caller.
     */
    public static PendingIntent cancelSmartAlarm(Context context){
        Intent i = new Intent("com.privovia.gameboosterxfree.ReceiverSmart");
        i.setClass(context, ReceiverSmart.class);
        PendingIntent pin = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager failures are swallowed; the PendingIntent is still returned.
        try {
            am.cancel(pin);
        } catch (Exception ex) {}
        return pin;
    }

    public static PendingIntent cancelRamLevelAlarm(Context context){
        Intent i = new Intent("com.privovia.gameboosterxfree.ReceiverRAMLevel");
        i.setClass(context, ReceiverRAMLevel.class);
        PendingIntent pin = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            am.cancel(pin);
        }  catch (Exception ex) {}
        return pin;
    }

    /**
     * Besides cancelling the alarm, this also stops ServiceScreenEventDetector, so calling it ends
     * screen-event detection entirely.
     */
    public static PendingIntent cancelScreenEventAlarm(Context context){
        Intent i = new Intent("com.privovia.gameboosterxfree.ReceiverScreenEvent");
        i.setClass(context, ReceiverScreenEvent.class);
        PendingIntent pin = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            am.cancel(pin);
        }  catch (Exception ex) { }

        try {
            context.stopService(new Intent(context, ServiceScreenEventDetector.class));
        } catch (Throwable ex) { }

        return pin;
    }

    public static PendingIntent cancelPeriodicAlarm(Context context){
        Intent i = new Intent("com.privovia.gameboosterxfree.ReceiverPeriodicInterval");
        i.setClass(context, ReceiverPeriodicInterval.class);
        PendingIntent pin = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            am.cancel(pin);
        }  catch (Exception ex) {}
        return pin;
    }

    /**
     * Cancels and then re-arms each enabled alarm. The smart alarm fires 1000 * 130 = 130000 ms
     * (130 s) from now, and the RAM-level alarm fires 60000 ms from now. A disabled alarm is only
     * cancelled. The periodic alarm is handled last, by scheduleTimelyAlarm.
     */
    public void scheduleAlarms(){
        int apiLevel = Build.VERSION.SDK_INT;

        /** Schedule Smart Booster Alarm **/
        if(settings.isSmartBoostEnabled()){
            final PendingIntent pin =  cancelSmartAlarm(context);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                // From API 23 (M), setExactAndAllowWhileIdle lets the alarm fire during Doze;
                // older versions fall back to setExact.
                if(apiLevel>=Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 130), pin);
                else am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 130), pin);
            } catch (Exception ex) {}
        } else cancelSmartAlarm(context);

        /** Schedule RAM Level Booster Alarm **/
        if(settings.isRamBoostEnabled()){
            final PendingIntent pin =  cancelRamLevelAlarm(context);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                if(apiLevel>=Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60), pin);
                else am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60), pin);
            } catch(Exception ex){ }
        } else cancelRamLevelAlarm(context);

        /** Schedule periodic Alarm **/
        scheduleTimelyAlarm();
    }

    /**
     * When the overlay flag is set, installs and shows the FPS overlay, refreshing every 250 ms.
     * Position 1 is bottom right, 2 is top left and 3 is bottom left; 0 or any other value keeps
     * top right. Color 1 is colorAccent, 2 is colorUsed, and any other value is white. Any failure
     * during setup is swallowed, which leaves no overlay shown.
     */
    public void applyFpsOverlay(){
        if (settings.prefs.getBoolean("KEY_FP35ERLAY24", false)) {
            Context context = this.context;
            // An overlay already showing is hidden first, so installing anew leaves no view behind.
            try { FpsOverlay.controller.hide(); } catch (Exception ex) { }
            try {
                // The application context must be RAMBooster for this cast.
                FpsOverlay.OverlayController controller = FpsOverlay.install((RAMBooster) context.getApplicationContext());
                OverlayGravity overlayGravity = OverlayGravity.TOP_RIGHT;
                int intGravity = settings.prefs.getInt("KEY_FPS_POSdweTION", 0);
                switch (intGravity){
                    case 0: break;
                    case 3: overlayGravity = OverlayGravity.BOTTOM_LEFT; break;
                    case 1: overlayGravity = OverlayGravity.BOTTOM_RIGHT; break;
                    case 2: overlayGravity = OverlayGravity.TOP_LEFT; break;
                }

                controller.layoutParams.gravity = overlayGravity.gravity;
                controller.ticker.intervalMillis = 250;

                int color = Color.WHITE;
                Resources resources = context.getResources();
                switch (settings.prefs.getInt("KEY_FPS_adsq2edOR", 0)){
                    case 2: color = resources.getColor(R.color.colorUsed); break;
                    case 1: color = resources.getColor(R.color.colorAccent); break;
                }
                controller.fpsText.setTextColor(color);

                // setTextSize(float) takes scaled pixels, so the default 14 means 14 sp.
                float size = settings.prefs.getInt("KEY_FPS_SadqZE", 14);
                controller.fpsText.setTextSize(size);
                controller.fpsText.setAlpha(1.0f);

                controller.show();
            } catch (Exception ex) {}
            return;
        }

        // The flag is off, so only hide. Exceptions and Errors are both swallowed, which makes
        // this silent when no controller exists.
        try {
            FpsOverlay.controller.hide();
        } catch (Exception ex) { }
        catch (Error err){ }
    }

    /**
     * When the flag is set, stops any running instance first so the service starts fresh.
     * Otherwise it only stops the service.
     */
    public void toggleFloatingService(){
        /** Start/Stop Floating Service **/
        Context context = this.context;
        if (settings.prefs.getBoolean("KEY_FLO24sfG_BOOSTER87587", false)) {
            try {
                context.stopService(new Intent(context, FloatingService.class));
            } catch (Throwable ex) {}

            Intent intent = new Intent("com.privovia.gameboosterxfree.FloatingService");
            intent.setClass(context, FloatingService.class);
            try {
                // From API 26 (O), services started from the background must use
                // startForegroundService, and the platform requires the started service to call
                // startForeground soon after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception ex) {}
            return;
        }

        try {
            context.stopService(new Intent(context, FloatingService.class));
        } catch (Throwable ex) {}
    }

    /**
     * Stops and restarts the app-launch detector while boosting is enabled; otherwise it only
     * stops it.
     */
    public void toggleAppLaunchDetector(){
        /** Start/Stop AppLaunchDetector **/
        Context context = this.context;
        if (settings.isBoostEnabled()) {
            try {
                context.stopService(new Intent(context, ServiceAppLaunchDetector.class));
            } catch (Throwable ex) {}

            Intent detector = new Intent("com.privovia.gameboosterxfree.ServiceAppLaunchDetector");
            detector.setClass(context, ServiceAppLaunchDetector.class);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(detector);
                } else {
                    context.startService(detector);
                }
            } catch (Exception ex) {}

            return;
        }
        try {
            context.stopService(new Intent(context, ServiceAppLaunchDetector.class));
        } catch (Throwable ex) {}
    }
    /**
     * cancelScreenEventAlarm also stops the detector service, so on enable it acts as the stop
     * half of a restart. Unlike the other toggles, the start call is not wrapped in try, so
     * failures reach the caller.
     */
    public void toggleScreenEventDetector(){
        /** Start/Stop Screen Event Detector Service **/
        if (settings.isAutoBoostEnabled()) {
            BoosterScheduler.cancelScreenEventAlarm(context);
            Intent srvScreenEventDetector = new Intent("com.privovia.gameboosterxfree.ServiceScreenEventDetector");
            srvScreenEventDetector.setClass(context, ServiceScreenEventDetector.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(srvScreenEventDetector);
            } else context.startService(srvScreenEventDetector);

            return;
        }

        BoosterScheduler.cancelScreenEventAlarm(context);
    }

    /**
     * Derives the delay from R.array.timely_values, indexed by the stored boost interval, taking
     * the entry as seconds and subtracting 6 seconds. For example, an entry of "300" gives 300 *
     * 1000 - 6000 = 294000 ms. A bad index or a non-numeric entry is caught, and then no alarm is
     * armed, while the earlier one is already cancelled.
     */
    public void scheduleTimelyAlarm(){

        /** Schedule periodic Interval Timer **/
        Context context = this.context;
        if(settings.isIntervalBoostEnabled()){
            RAMBooster booster = ((RAMBooster) context.getApplicationContext());
            // Reads the interval from the application's Preferences; this local shadows the field.
            Preferences settings = booster.getSettings();
            final PendingIntent pin =  cancelPeriodicAlarm(context);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            try {
                final String[] timelyVals = context.getResources().getStringArray(R.array.timely_values);
                long period = (Long.parseLong(timelyVals[settings.getBoostInterval()]) * 1000) - 6000 /** Deduct 6 seconds from the calculated time **/;

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, pin);
                else am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, pin);
            } catch (Exception ex){ }
            return;
        }
        cancelPeriodicAlarm(context);
    }

    /**
     * Starts ServiceBooster with the boost type and an empty foreground-game package as extras. If
     * the service is already running, nothing is sent, so that call's extras are dropped.
     */
    public void startBoosterService(Context context, int boostType) {
        Intent intent = new Intent("com.privovia.gameboosterxfree.ServiceBooster");
        intent.setClass(context, ServiceBooster.class);
        // The boost type travels as a decimal string, e.g. 2 becomes "2".
        intent.putExtra("FROM_WHERE_EXTRA", Integer.toString(boostType));
        intent.putExtra("FOREFRONT_GAME_PACKAGENAME", "");
        try {
            // The service is only started when ServiceBooster is not already running.
            if (!AppUtils.isServiceRunning(context, ServiceBooster.class)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
                else context.startService(intent);
            }
        } catch (Exception ex){}
    }
}
