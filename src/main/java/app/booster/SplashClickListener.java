package app.booster;

import android.content.SharedPreferences;
import android.view.View;

import com.privovia.gameboosterxfree.SplashActivity;

/**
 * Marks the privacy message as shown in the shared preferences and
 * posts the splash activity's check runnable.
 */
public class SplashClickListener
    implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Records that the privacy message was shown before the check runs.
        SharedPreferences.Editor editor = Preferences.sharedPreferences.edit();
        editor.putBoolean("KEY_PRIVACY_SHOWNjhgj", true);
        editor.apply();
        // A zero delay still queues checkRunnable, so it runs after this click handler returns.
        activity.handler.postDelayed(activity.checkRunnable, 0L);
    }
}
