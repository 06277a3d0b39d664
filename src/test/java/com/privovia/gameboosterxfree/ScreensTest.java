/*
 * Drives the main screen, the whitelist and add-game lists, the RAM-level dialogs, the intro toast
 * and the crash handler under Robolectric, and checks what each action stores, schedules or
 * starts. Every step that clicks or builds a screen then drains the paused main looper with
 * idle(), so posted work has run before an assertion reads Preferences, the alarm queue or the
 * started-activity queue. next() takes the oldest started activity off its queue, so successive
 * calls check screens in the order they were opened. list() installs three fake packages and runs
 * AsyncTask work inline before opening a list screen.
 */
package com.privovia.gameboosterxfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.AppUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.booster.AppEntry;
import app.booster.ConfirmClickListener;
import app.booster.Preferences;
import app.booster.ShowIntroRunnable;
import app.booster.WhitelistAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * JUnit makes a new instance per test, so app and settings are read again for each test's fresh
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application is the app's RAMBooster class; settings is its Preferences object, which
     * tests both assert on and change directly, as with setFpsEnabled, to set up a state.
     */
    final Preferences settings = ((RAMBooster) app).getSettings();

    MainActivity main() {
        // setup() runs create, start and resume, and visible() attaches the window so clicks and
        // list layout behave as on a device; idle() then lets startup work posted to the looper,
        // such as the dialog the first launch shows, run before the caller looks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the paused main looper without moving the clock;
        // SplashTest uses idleFor where time must pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(MainActivity activity, int id) {
        // performClick on a Switch toggles it and calls its listener as a tap would; the idle
        // after it lets anything the listener posted finish.
        activity.findViewById(id).performClick();
        idle();
    }

    Intent next() {
        // Removes and returns the oldest intent passed to startActivity, or null when none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The receiver class of the next alarm, or null when none is set. */
    String nextAlarmReceiver() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Application.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm's PendingIntent keeps the broadcast intent it wraps; its component names the
        // receiver the alarm will wake, e.g. ReceiverSmart once smart boost is on.
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void settingSwitchStoresAndReappliesScheduler() {
        MainActivity activity = main();
        // With fresh Preferences, notifications start on.
        assertTrue(((Switch) activity.findViewById(R.id.switch_notifications)).isChecked());
        click(activity, R.id.switch_smart_boost);
        assertTrue(settings.isSmartBoostEnabled());
        // Turning smart boost on both stores the flag and arms an alarm aimed at ReceiverSmart.
        assertEquals(ReceiverSmart.class.getName(), nextAlarmReceiver());
        // A size choice stores the number shown, not its position.
        ((Spinner) activity.findViewById(R.id.spinner_fps_size)).setSelection(3);
        // The spinner's selection listener runs on a later layout pass, not inside setSelection,
        // so the looper is drained before the stored size is read.
        idle();
        assertEquals(24, settings.prefs.getInt("KEY_FPS_SadqZE", 0));
    }

    @Test
    public void buttonsBoostAndOpenScreens() {
        MainActivity activity = main();
        click(activity, R.id.button_boost);
        // Boosting starts ServiceBooster rather than an activity, so it is read from the
        // started-service queue; the main button tags it with the string "0" as its source.
        Intent boost = shadowOf(app).getNextStartedService();
        assertEquals(ServiceBooster.class.getName(), boost.getComponent().getClassName());
        assertEquals("0", boost.getStringExtra("FROM_WHERE_EXTRA"));
        click(activity, R.id.button_whitelist);
        assertEquals(WhitelistActivity.class.getName(), next().getComponent().getClassName());
        click(activity, R.id.button_add_game);
        assertEquals(AddGameActivity.class.getName(), next().getComponent().getClassName());
        click(activity, R.id.button_premium);
        // The premium button passes from_activity 2, the same source the FPS switch uses below;
        // SplashTest shows that a premium screen opened with 2 only closes on its basic-start
        // link, without reopening MainActivity.
        assertEquals(2, next().getIntExtra("from_activity", 0));
    }

    @Test
    public void fpsSwitchNeedsPremium() {
        MainActivity activity = main();
        Switch fps = activity.findViewById(R.id.switch_fps);
        click(activity, R.id.switch_fps);
        // Without premium the click is undone: the switch ends unchecked, the raw key stays false
        // and the premium screen opens instead.
        assertFalse(fps.isChecked());
        assertFalse(settings.prefs.getBoolean("KEY_FP35ERLAY24", false));
        Intent premium = next();
        assertEquals(PremiumActivityMulti.class.getName(), premium.getComponent().getClassName());
        assertEquals(2, premium.getIntExtra("from_activity", 0));

        // setFpsEnabled(true), which SplashTest also uses to route straight to MainActivity,
        // unlocks the switch, so the same click now sticks and is stored.
        settings.setFpsEnabled(true);
        click(activity, R.id.switch_fps);
        assertTrue(fps.isChecked());
        assertTrue(settings.prefs.getBoolean("KEY_FP35ERLAY24", false));
    }

    /**
     * Registers a fake package with the shadow package manager; nonLocalizedLabel is the name the
     * lists show, and the flags decide whether it counts as a system app.
     */
    static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Installs Beta, Alpha and the enabled system app Sys, opens the screen, returns its list. */
    RecyclerView list(Class<? extends androidx.appcompat.app.AppCompatActivity> screen) {
        // Beta is installed before Alpha so the tests show the lists sort by label, not by install
        // order.
        install("p.beta", "Beta", 0);
        install("p.alpha", "Alpha", 0);
        install("p.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        // Marks p.sys as enabled before the screen loads, so the whitelist puts it first even
        // though it is a system app.
        settings.prefs.edit().putBoolean("KEY_PACKAadME858p.sys", true).apply();
        // Makes AsyncTask background work run synchronously on the calling thread, so the app list
        // is complete once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ViewGroup container = Robolectric.buildActivity(screen).setup().visible().get().findViewById(R.id.container);
        idle();
        // The list is the first child the screen added to its container.
        return (RecyclerView) container.getChildAt(0);
    }

    static List<String> labels(RecyclerView view) {
        List<String> labels = new ArrayList<>();
        // Reads the adapter's apps field, so the order checked is the data order, not the laid-out
        // rows.
        for (AppEntry entry : ((WhitelistAdapter) view.getAdapter()).apps) {
            labels.add(entry.label);
        }
        return labels;
    }

    @Test
    public void whitelistListsEnabledFirstThenByNameAndTogglePersists() {
        RecyclerView view = list(WhitelistActivity.class);
        // Sys comes first because it is enabled; the rest follow by label, so Alpha precedes Beta
        // although Beta was installed first.
        assertEquals(Arrays.asList("Sys", "Alpha", "Beta"), labels(view));
        // Row 1 is Alpha because rows are laid out in list order, with Sys at row 0.
        ViewGroup alpha = (ViewGroup) view.getChildAt(1);
        assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.app_label)).getText());
        alpha.findViewById(R.id.app_checkbox).performClick();
        // One checkbox click stores the package as enabled at once, with no idle needed.
        assertTrue(settings.isPackageEnabled("p.alpha"));
        // Sys's row shows as checked the flag set before the screen loaded.
        assertTrue(((CheckBox) view.getChildAt(0).findViewById(R.id.app_checkbox)).isChecked());
    }

    @Test
    public void addGameLeavesOutSystemApps() {
        // Sys is left out although it is marked enabled, so the system flag alone decides.
        assertEquals(Arrays.asList("Alpha", "Beta"), labels(list(AddGameActivity.class)));
    }

    /** The button's answer shows on the RAM level switch, and the 60 s alarm is armed or not. */
    void answerLatestDialog(MainActivity activity, int button, boolean on) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Lets the button's work finish before the switch, setting and alarm are checked.
        idle();
        Switch ramLevel = activity.findViewById(R.id.switch_ram_level);
        assertEquals(on, settings.isRamBoostEnabled());
        assertEquals(on, ramLevel.isChecked());
        // A negative answer must leave no alarm queued at all.
        assertEquals(on ? ReceiverRAMLevel.class.getName() : null, nextAlarmReceiver());
        // Resets the switch so the next answer in the test starts from off.
        ramLevel.setChecked(false);
    }

    @Test
    public void dialogButtonsTurnRamLevelBoostOn() {
        MainActivity activity = main();
        // A second launch shows no second dialog: only the first launch's one is counted.
        main();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Answering yes to the launch dialog switches RAM-level boost on.
        answerLatestDialog(activity, DialogInterface.BUTTON_POSITIVE, true);

        click(activity, R.id.button_rate);
        answerLatestDialog(activity, DialogInterface.BUTTON_POSITIVE, true);
        // Besides turning the boost on, a positive answer to the rate dialog opens the store page
        // for this package.
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        click(activity, R.id.button_rate);
        answerLatestDialog(activity, DialogInterface.BUTTON_NEGATIVE, false);

        // The listener needs no dialog instance (null here) and turns the boost on by itself.
        new ConfirmClickListener(activity).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(settings.isRamBoostEnabled());
    }

    @Test
    public void consentStoredAndGatesAds() {
        MainActivity activity = main();
        click(activity, R.id.switch_data_transfer);
        // The getter's default is true, so reading false proves a value was written.
        assertFalse(settings.prefs.getBoolean("KEY_DA24NSFERR_ALLOWED87", true));
        assertFalse(AppUtils.shouldInitAds(settings, app));
        click(activity, R.id.switch_data_transfer);
        assertTrue(AppUtils.shouldInitAds(settings, app));
        settings.setFpsEnabled(true);
        // With consent but setFpsEnabled(true) ads are skipped again: they need consent and
        // setFpsEnabled off.
        assertFalse(AppUtils.shouldInitAds(settings, app));
    }

    @Test
    public void introToastShowsNote() {
        // Only the label and note matter here; the other constructor arguments are null or false.
        AppEntry entry = new AppEntry(app, "p.game", "Game", null, false, false, false);
        entry.note = "Boosted for you";
        new ShowIntroRunnable(entry).run();
        Toast toast = ShadowToast.getLatestToast();
        // The toast carries a custom view whose textview holds the note.
        TextView text = toast.getView().findViewById(R.id.textview);
        assertEquals("Boosted for you", text.getText().toString());
        // An icon is set on the start side of the text.
        assertNotNull(text.getCompoundDrawablesRelative()[0]);
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void crashIsLoggedAndPassedOn() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passed = new ArrayList<>();
        // Installed before any screen starts, so the app's handler chains onto this recorder and
        // anything it passes on lands in passed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed.add(e));
        try {
            main();
            main(); // a recreated screen adds no second report
            RuntimeException crash = new RuntimeException("boom");
            // Calls whatever handler the app left as the default, as an uncaught crash would.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // The app's handler passes the same throwable on to the handler it found.
            assertEquals(Arrays.asList(crash), passed);
            assertEquals(1, ShadowLog.getLogsForTag("CrashLog").size());
            // The logged message is the throwable's toString: class name, colon, message.
            assertEquals("java.lang.RuntimeException: boom", ShadowLog.getLogsForTag("CrashLog").get(0).msg);
        } finally {
            // The default handler is JVM-wide, so it is put back even when an assertion fails, to
            // keep it out of later tests.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
