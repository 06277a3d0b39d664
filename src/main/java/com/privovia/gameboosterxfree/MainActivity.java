/*
 * Restores each setting control from storage and gives it a SettingListener for its key, which
 * writes changes back. Most values come from Preferences getters; a few keys are read straight
 * from the SharedPreferences. The buttons share one MainButtonListener. A one-time dialog offers
 * RAM-level boosting, and onDismiss brings its switch in line afterwards.
 */
package com.privovia.gameboosterxfree;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import app.booster.CrashHandlerActivity;
import app.booster.MainButtonListener;
import app.booster.MainDialogClickListener;
import app.booster.Preferences;
import app.booster.PrivacyToggleListener;
import app.booster.SettingListener;

import java.util.Arrays;

/**
 * Home screen: boost now, every setting the app reads, and the way to the whitelist, add-game
 * and premium screens.
 */
public class MainActivity extends CrashHandlerActivity implements DialogInterface.OnDismissListener {

    public Preferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = ((RAMBooster) getApplication()).getSettings();

        // Each bind restores the value before attaching the listener, because a Switch's check
        // listener, once set, would fire on the restore and write it back.
        bindSwitch(R.id.switch_game_launch, Preferences.KEY_GAME_LAUNCH_BOOST, settings.isBoostEnabled());
        bindSwitch(R.id.switch_screen_event, Preferences.KEY_SCREEN_EVENT_BOOST, settings.isAutoBoostEnabled());
        bindSpinner(R.id.spinner_boost_event, Preferences.KEY_BOOST_EVENT, settings.getBoostEvent(), null);
        bindSwitch(R.id.switch_smart_boost, Preferences.KEY_SMART_BOOST, settings.isSmartBoostEnabled());
        bindSwitch(R.id.switch_ram_level, Preferences.KEY_RAM_BOOST, settings.isRamBoostEnabled());
        bindSpinner(R.id.spinner_ram_level, Preferences.KEY_RAM_PERCENT_LEVEL, settings.getRamPercentLevel(), null);
        bindSwitch(R.id.switch_interval, Preferences.KEY_INTERVAL_BOOST, settings.isIntervalBoostEnabled());
        bindSpinner(R.id.spinner_interval, Preferences.KEY_BOOST_INTERVAL, settings.getBoostInterval(), null);
        // These keys are read straight from the SharedPreferences, so their defaults sit here:
        // floating off, notifications on, FPS position and colour 0, size 14.
        bindSwitch(R.id.switch_floating, "KEY_FLO24sfG_BOOSTER87587", settings.prefs.getBoolean("KEY_FLO24sfG_BOOSTER87587", false));
        bindSwitch(R.id.switch_notifications, "KEY_NO42Y_BOOST987h", settings.prefs.getBoolean("KEY_NO42Y_BOOST987h", true));
        // The FPS switch shows as on only when isFpsEnabled is also true, but its listener still
        // writes to the flag's own key.
        bindSwitch(R.id.switch_fps, "KEY_FP35ERLAY24", settings.isFpsEnabled() && settings.prefs.getBoolean("KEY_FP35ERLAY24", false));
        bindSpinner(R.id.spinner_fps_position, "KEY_FPS_POSdweTION", settings.prefs.getInt("KEY_FPS_POSdweTION", 0), null);
        bindSpinner(R.id.spinner_fps_color, "KEY_FPS_adsq2edOR", settings.prefs.getInt("KEY_FPS_adsq2edOR", 0), null);
        String[] sizes = getResources().getStringArray(R.array.fps_sizes);
        // The stored size is a number while the array holds strings, so its text is looked up; if
        // the array held 10, 14 and 18, a stored 14 would select position 1.
        bindSpinner(R.id.spinner_fps_size, "KEY_FPS_SadqZE",
                Arrays.asList(sizes).indexOf(Integer.toString(settings.prefs.getInt("KEY_FPS_SadqZE", 14))), sizes);

        Switch consent = (Switch) findViewById(R.id.switch_data_transfer);
        // Data-transfer consent defaults to allowed and gets its own PrivacyToggleListener rather
        // than a SettingListener.
        consent.setChecked(settings.prefs.getBoolean("KEY_DA24NSFERR_ALLOWED87", true));
        consent.setOnCheckedChangeListener(new PrivacyToggleListener(this));

        MainButtonListener buttons = new MainButtonListener(this);
        for (int id : new int[] {R.id.button_boost, R.id.button_whitelist, R.id.button_add_game, R.id.button_premium, R.id.button_rate}) {
            findViewById(id).setOnClickListener(buttons);
        }

        // Offered once, while RAM-level boosting is off.
        if (!settings.isRamBoostEnabled() && !settings.prefs.getBoolean("KEY_RAM_DIALOG_SHOWN", false)) {
            // The flag is written before the dialog shows, so the offer is not repeated even if
            // the dialog closes without an answer or the activity is recreated.
            settings.prefs.edit().putBoolean("KEY_RAM_DIALOG_SHOWN", true).apply();
            new AlertDialog.Builder(this)
                    .setMessage(R.string.ram_dialog_message)
                    .setPositiveButton(R.string.yes, new MainDialogClickListener(this))
                    .setNegativeButton(R.string.no, null)
                    .setOnDismissListener(this)
                    .show();
        }
    }

    /** After a RAM-level dialog: the switch shows the stored setting, and its listener applies it. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ((Switch) findViewById(R.id.switch_ram_level)).setChecked(settings.isRamBoostEnabled());
    }

    public void bindSwitch(int id, String key, boolean checked) {
        Switch view = (Switch) findViewById(id);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(new SettingListener(this, key, null));
    }

    /** values: the numbers to store instead of the chosen position. */
    public void bindSpinner(int id, String key, int position, String[] values) {
        Spinner view = (Spinner) findViewById(id);
        view.setSelection(position);
        view.setOnItemSelectedListener(new SettingListener(this, key, values));
    }
}
