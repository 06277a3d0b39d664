/*
 * Serves as both the switch listener and the spinner listener for a single preference key. A
 * switch stores a boolean and a spinner stores an int, either its position or the parsed values
 * entry. Any stored change is followed by apply, which re-runs the scheduler's toggles so services
 * and alarms match the settings.
 */
package app.booster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.privovia.gameboosterxfree.PremiumActivityMulti;
import com.privovia.gameboosterxfree.RAMBooster;

/**
 * Stores a main-screen switch or choice under its key and re-applies the scheduler.
 */
public final class SettingListener
    implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    public final Activity activity;
    /**
     * The preference key written here, which the matching Preferences getter reads back.
     */
    public final String key;
    /** The numbers a choice stores; null stores the chosen position. */
    public final String[] values;

    public SettingListener(Activity activity, String key, String[] values) {
        this.activity = activity;
        this.key = key;
        this.values = values;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean state) {
        RAMBooster app = (RAMBooster) activity.getApplication();
        // The FPS overlay is a premium feature: without premium the switch turns back off and
        // the premium screen opens.
        if (state && key.equals("KEY_FP35ERLAY24") && !app.getSettings().isFpsEnabled()) {
            button.setChecked(false);
            activity.startActivity(new Intent(activity, PremiumActivityMulti.class).putExtra("from_activity", 2));
            return;
        }
        // Stored before apply runs, so the scheduler reads the new value.
        app.getSettings().prefs.edit().putBoolean(key, state).apply();
        apply(app.getNotifier());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        RAMBooster app = (RAMBooster) activity.getApplication();
        // With values such as {"15","30","60"}, position 1 stores 30; with values null, it stores
        // 1. An entry that is not a number makes parseInt throw.
        int value = values == null ? position : Integer.parseInt(values[position]);
        // A spinner also reports its first selection: only a changed value is stored and applied.
        if (app.getSettings().prefs.getInt(key, -1) != value) {
            app.getSettings().prefs.edit().putInt(key, value).apply();
            apply(app.getNotifier());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** The calls ReceiverRestart makes, plus the FPS overlay. */
    public static void apply(BoosterScheduler notifier) {
        // The same five calls run whichever key changed.
        notifier.toggleAppLaunchDetector();
        notifier.scheduleAlarms();
        notifier.toggleScreenEventDetector();
        notifier.toggleFloatingService();
        notifier.applyFpsOverlay();
    }
}
