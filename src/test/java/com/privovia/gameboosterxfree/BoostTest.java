/*
 * Stages each trigger through its real entry point: a receiver, service, widget or overlay.
 * boost() then checks the ServiceBooster start intent's source and spared-game extras, runs that
 * service and inflates notification 250 plus the source. Helpers stage memory info, the process
 * list and usage stats. setUp installs four packages and clears the launch detector's static game
 * so that tests do not affect each other.
 */
package com.privovia.gameboosterxfree;

import static android.content.Intent.ACTION_SCREEN_OFF;
import static android.content.Intent.ACTION_SCREEN_ON;
import static android.os.Looper.getMainLooper;
import static app.booster.Preferences.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.booster.RamCleaner;
import fps.overlay.FpsOverlay;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Each boost trigger, from its start to the notification of its source; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    static final String GAME = "game.app", WHITE = "white.app", SYS = "sys.app", VICTIM = "victim.app";
    RAMBooster app;
    SharedPreferences prefs;
    ActivityManager am;
    ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = (RAMBooster) RuntimeEnvironment.getApplication();
        prefs = app.getSettings().prefs;
        am = app.getSystemService(ActivityManager.class);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // AsyncTasks run on the calling thread, so their results are in place before the next
        // statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Cleared every time so that a game recorded by one test does not carry into the next.
        ServiceAppLaunchDetector.launchedGamePackage = "";
        for (String name : new String[] {GAME, WHITE, SYS, VICTIM}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // The == comparison holds because name is taken from an array filled with these same
            // constants.
            info.applicationInfo.flags = name == SYS ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    void put(boolean on, String... keys) {
        // commit writes synchronously, so the value is stored before the trigger under test reads
        // it.
        for (String key : keys) prefs.edit().putBoolean(key, on).commit();
    }

    void memory(long total, long avail, boolean low) {
        // The receivers read these amounts as a share, so 300 of 1000 is 30% free; lowMemory is
        // the flag the smart receiver reads.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = avail;
        info.lowMemory = low;
        shadowOf(am).setMemoryInfo(info);
    }

    /** Without usage access: no usage stats, and the process list names the app in front. */
    void running(String name) {
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name})));
    }

    void front(String name, long time) {
        // Each call adds one daily entry whose first, last and last-used times all equal time, so
        // a later time makes that package the most recent one.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(name).setFirstTimeStamp(time).setLastTimeStamp(time).setLastTimeUsed(time).build());
    }

    /** Runs the ServiceBooster start the trigger sent; returns the inflated view of its notification. */
    View boost(int source, String spared) {
        // The trigger only queues the start; this pops the intent from the shadow and checks its
        // extras before the service runs.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(ServiceBooster.class.getName(), sent.getComponent().getClassName());
        // Sources seen in these tests: 0 notification button, 1 smart, 2 RAM level, 3 interval, 4
        // screen event, 5 game launch, 6 widget, 7 floating button.
        assertEquals("" + source, sent.getStringExtra("FROM_WHERE_EXTRA"));
        assertEquals(spared, sent.getStringExtra("FOREFRONT_GAME_PACKAGENAME"));
        ServiceBooster service = Robolectric.buildService(ServiceBooster.class, sent).create().get();
        // Should the process die mid-boost, the system starts it again with this intent.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(sent, 0, 1));
        // Idling lets work queued on the main looper finish before the notification is read.
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Each source has its own notification id, such as 255 for a game launch; its RemoteViews
        // are inflated into a throwaway parent so the texts can be read.
        return shadowOf(manager).getNotification(250 + source).contentView.apply(app, new FrameLayout(app));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String title(View view) {
        return text(view, R.id.not_title);
    }

    static void touch(View view, int action, int x, int y) {
        // Down time and event time are both 0, the coordinates are local to the view, and the last
        // 0 is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static List<View> windows(WindowManager manager) {
        // The shadow lists every view currently added to that window manager, which is how a shown
        // overlay is counted.
        return ((ShadowWindowManagerImpl) shadowOf(manager)).getViews();
    }

    @Test
    public void boostSparesGameWhitelistSystemAndSelf() {
        put(true, "KEY_PACKAadME858" + WHITE); // as the whitelist screen marks it
        app.startService(new Intent(app, ServiceBooster.class).putExtra("FROM_WHERE_EXTRA", "5").putExtra("FOREFRONT_GAME_PACKAGENAME", GAME));
        View view = boost(5, GAME);
        assertEquals("Game launch boost: " + GAME, title(view));
        // Only VICTIM is closed: GAME is the forefront game, WHITE is whitelisted and SYS carries
        // the system flag.
        assertTrue(text(view, R.id.not_summary), text(view, R.id.not_summary).startsWith("1 apps closed"));
        // The shadow keeps the last package that was passed to killBackgroundProcesses.
        assertEquals(VICTIM, shadowOf(am).getBackgroundPackage());
        assertTrue(RamCleaner.getInstance(app, am, true).killOtherApps(GAME).startsWith("2 apps closed"));
        // Five seconds after the boost the service has stopped itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(ServiceBooster.instance).isStoppedBySelf());
    }

    @Test
    public void notificationButtonBoostsAgain() {
        app.startService(new Intent(app, ServiceBooster.class).putExtra("FROM_WHERE_EXTRA", "3"));
        // The first boost carries no game, so the extra is null; the notification's button starts
        // another boost with source 0 and an empty game.
        boost(3, null).findViewById(R.id.not_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("RAM Booster", title(boost(0, "")));
    }

    @Test
    public void smartBoostOnLowMemoryOnly() {
        put(true, KEY_SMART_BOOST);
        // The smart receiver follows lowMemory rather than the amounts: 100 of 1000 free without
        // the flag starts nothing, while 900 free with it boosts.
        memory(1000, 100, false);
        new ReceiverSmart().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        memory(1000, 900, true);
        new ReceiverSmart().onReceive(app, new Intent());
        assertEquals("Smart boost", title(boost(1, "")));
    }

    @Test
    public void ramLevelBoostsFromChosenPercentage() {
        put(true, KEY_RAM_BOOST);
        // Level 1 boosts at 300 of 1000 free (30%) but not at 301, so its bound is 30% free,
        // inclusive.
        prefs.edit().putInt(KEY_RAM_PERCENT_LEVEL, 1).commit();
        memory(1000, 301, false);
        new ReceiverRAMLevel().onReceive(app, new Intent());
        assertNull(shadowOf(app).getNextStartedService());
        memory(1000, 300, false);
        new ReceiverRAMLevel().onReceive(app, new Intent());
        assertEquals("RAM level boost", title(boost(2, "")));
    }

    @Test
    public void intervalBoostsAndReschedules() {
        Intent tick = new Intent("com.privovia.gameboosterxfree.ReceiverPeriodicInterval");
        // With interval boost off, a tick starts nothing and leaves no next alarm, even after
        // seven seconds.
        app.sendBroadcast(tick);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarms.peekNextScheduledAlarm());
        put(true, KEY_INTERVAL_BOOST);
        app.sendBroadcast(tick);
        shadowOf(getMainLooper()).idle();
        assertEquals("Interval boost", title(boost(3, "")));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The next tick is set five minutes on: six seconds after the boost it is due in 294000
        // ms, within 100 ms.
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertEquals(300_000 - 6000, next.triggerAtTime - System.currentTimeMillis(), 100);
        assertEquals(ReceiverPeriodicInterval.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void screenDetectorBoostsOnScreenOffWhileRunning() {
        put(true, KEY_SCREEN_EVENT_BOOST);
        // create registers the receiver, so the broadcasts below reach it.
        ServiceController<ServiceScreenEventDetector> detector = Robolectric.buildService(ServiceScreenEventDetector.class).create();
        app.sendBroadcast(new Intent(ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // A screen-off sets an alarm about 1000 ms ahead instead of boosting at once, and firing
        // that alarm boosts with source 4.
        assertEquals(1000, alarm.triggerAtTime - System.currentTimeMillis(), 100);
        alarms.fireAlarm(alarm);
        assertEquals("Screen event boost", title(boost(4, "")));
        detector.destroy();
        // Once destroyed, the unregistered receiver no longer hears screen-off, so no alarm is
        // set.
        app.sendBroadcast(new Intent(ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void screenEventChoosesOffOnOrBothAndOffCancels() {
        put(true, KEY_SCREEN_EVENT_BOOST);
        // KEY_BOOST_EVENT takes i/2 = 0, 1, 2, each followed by a screen-off and then a screen-on.
        // Under event 0, off schedules and on leaves none pending. Under event 1, off schedules
        // nothing and on does. Under event 2 each step leaves exactly one pending.
        int[] pending = {1, 0, 0, 1, 1, 1};
        for (int i = 0; i < 6; i++) {
            prefs.edit().putInt(KEY_BOOST_EVENT, i / 2).commit();
            new ReceiverScreenEvent().onReceive(app, new Intent(i % 2 == 0 ? ACTION_SCREEN_OFF : ACTION_SCREEN_ON));
            assertEquals("event " + i / 2 + " step " + i, pending[i], alarms.getScheduledAlarms().size());
        }
        put(false, KEY_SCREEN_EVENT_BOOST);
        // With the feature off, a screen-off cancels the alarm still pending from the loop.
        new ReceiverScreenEvent().onReceive(app, new Intent(ACTION_SCREEN_OFF));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void enabledGameInFrontBoostsOncePerLaunch() {
        put(true, KEY_GAME_LAUNCH_BOOST, "KEY_PACKAadME858" + GAME);
        running(GAME);
        // Started again while it polls (as on a restart broadcast), it keeps one timer.
        ServiceAppLaunchDetector detector = Robolectric.buildService(ServiceAppLaunchDetector.class).create().startCommand(0, 1).startCommand(0, 2).get();
        // The timer is cancelled so that each poll runs only when the test calls pollTask.run().
        detector.pollTimer.cancel();
        detector.pollTask.run();
        // With no usage stats, the process list shows GAME in front, which gives a game-launch
        // boost.
        assertEquals("Game launch boost: " + GAME, title(boost(5, GAME)));
        // From here on, usage stats name the front app. A poll with GAME still in front starts
        // nothing, and neither does one with VICTIM. GAME again at a later time counts as a new
        // launch.
        detector.pollTask.run();
        front(VICTIM, 2000);
        detector.pollTask.run();
        assertNull(shadowOf(app).getNextStartedService());
        front(GAME, 3000);
        detector.pollTask.run();
        assertEquals(GAME, shadowOf(app).getNextStartedService().getStringExtra("FOREFRONT_GAME_PACKAGENAME"));
    }

    @Test
    public void launchDetectorOffStopsItself() {
        ServiceAppLaunchDetector detector = Robolectric.buildService(ServiceAppLaunchDetector.class).create().startCommand(0, 1).get();
        // With game launch boost off, no poll timer is made and the service stops itself within
        // five seconds.
        assertNull(detector.pollTimer);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shadowOf(detector).isStoppedBySelf());
    }

    @Test
    public void widgetButtonBoosts() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(HomeWidget.class, R.layout.home_widget);
        widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Widget boost", title(boost(6, "")));
    }

    @Test
    public void floatingButtonDragsAndItsTapBoostsFrontApp() {
        running(GAME);
        FloatingService service = Robolectric.buildService(FloatingService.class).create().get();
        View view = service.floatingView;
        assertEquals(Collections.singletonList(view), windows(service.windowManager));
        shadowOf(getMainLooper()).idle(); // laid out: the button fills the widget
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // The pointer moves by -120 in x and -50 in y, and the window params end at x -120 and y
        // 150.
        touch(view, MotionEvent.ACTION_MOVE, -70, 0);
        touch(view, MotionEvent.ACTION_UP, -70, 0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(-120, params.x);
        assertEquals(150, params.y);
        assertNull(shadowOf(app).getNextStartedService()); // a drag is no tap
        touch(view, MotionEvent.ACTION_DOWN, 30, 30);
        // A 5 by 3 pixel slip between down and up still counts as a tap, and it boosts with source
        // 7, sparing GAME.
        touch(view, MotionEvent.ACTION_UP, 35, 33);
        assertEquals("Floating booster", title(boost(7, GAME)));
        front(VICTIM, 1000); // usage stats, where there are any, win
        // Clicking the image inside the widget starts the same boost.
        view.findViewById(R.id.im_floating_widget).performClick();
        assertEquals(VICTIM, shadowOf(app).getNextStartedService().getStringExtra("FOREFRONT_GAME_PACKAGENAME"));
    }

    @Test
    public void fpsOverlayShowsMeasuredFpsInStoredLookWhileActivitiesRun() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowChoreographer.setPaused(true); // frames only as idleFor moves the clock (unpaused it never ends)
        prefs.edit().putBoolean("KEY_FP35ERLAY24", true).putInt("KEY_FPS_POSdweTION", 2)
                .putInt("KEY_FPS_adsq2edOR", 1).putInt("KEY_FPS_SadqZE", 20).commit();
        // The stored look is in place before applyFpsOverlay runs; the overlay only appears once
        // an activity has started.
        app.getNotifier().applyFpsOverlay();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        FpsOverlay.OverlayController overlay = FpsOverlay.controller;
        // Waits in 15 ms steps, at most 30, until text appears; the expected 66.7 is 1000 / 15,
        // one frame per step.
        for (int i = 0; i < 30 && overlay.fpsText.length() == 0; i++) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(15));
        assertEquals("66.7 fps", overlay.fpsText.getText().toString());
        app.getNotifier().applyFpsOverlay(); // a setting changed while it shows
        // Applying again while the overlay shows leaves one window, not two.
        assertEquals(Collections.singletonList(overlay.overlayView), windows(overlay.windowManager));
        // Stored position 2, colour 1 and size 20 show as top-start gravity, colorAccent and a
        // text size of 20.
        assertEquals(Gravity.TOP | Gravity.START, overlay.layoutParams.gravity);
        assertEquals(app.getColor(R.color.colorAccent), overlay.fpsText.getCurrentTextColor());
        assertEquals(20f, overlay.fpsText.getTextSize(), 0.01);
        // Stopping the only started activity removes the overlay, and restarting it adds the
        // overlay back.
        activity.stop();
        assertTrue(windows(overlay.windowManager).isEmpty());
        activity.restart();
        assertEquals(Collections.singletonList(overlay.overlayView), windows(overlay.windowManager));
        activity.stop(); // the overlay is static: none is left to the next test
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bootRearmsEnabledFeaturesAndDisabledOnlyCancel() {
        String[] keys = {KEY_SMART_BOOST, KEY_RAM_BOOST, KEY_INTERVAL_BOOST, KEY_GAME_LAUNCH_BOOST, KEY_SCREEN_EVENT_BOOST, "KEY_FLO24sfG_BOOSTER87587"};
        put(true, keys);
        new ReceiverRestart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> armed = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Adding 500 ms before dividing rounds each delay to the nearest second.
            armed.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
                    + " " + (alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000);
        }
        assertEquals("[.ReceiverRAMLevel 60, .ReceiverSmart 130, .ReceiverPeriodicInterval 294]", armed.toString());
        // The other three features start services rather than setting alarms.
        assertEquals(ServiceAppLaunchDetector.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceScreenEventDetector.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With every feature off, the same broadcast only cancels: no alarm is left and no service
        // is started.
        put(false, keys);
        new ReceiverRestart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
