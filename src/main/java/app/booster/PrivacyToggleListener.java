package app.booster;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Stores the toggle state in the shared preferences.
 */
public final class PrivacyToggleListener
    implements CompoundButton.OnCheckedChangeListener {

    public final Activity activity;

    /**
     * Create a new checked change listener.
     */
    public PrivacyToggleListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean state) {
        // Every toggle change is saved under a fixed key; apply writes asynchronously, so the
        // value is readable right away.
        SharedPreferences.Editor editor = Preferences.sharedPreferences.edit();
        editor.putBoolean("KEY_DA24NSFERR_ALLOWED87", state);
        editor.apply();
    }
}
