package app.booster;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.privovia.gameboosterxfree.RAMBooster;

/**
 * When the fetch task succeeds, stores the free_trial_enabled flag in preferences.
 */
public class RemoteConfigListener
    implements OnCompleteListener<Boolean> {

    public final RAMBooster booster;

    public RemoteConfigListener(RAMBooster booster) {
        this.booster = booster;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            c.d.d.q.q.l handler = booster.remoteConfig.h;
            // read the flag from the first config, then from the second
            String value = c.d.d.q.q.l.a(handler.a, "free_trial_enabled");
            boolean enabled = true;
            // A primary value matching c_4 keeps true and one matching d gives false; anything
            // else falls through to the second source.
            lookup: {
                if (value != null) {
                    if (c.d.d.q.q.l.c_4.matcher(value).matches()) {
                        break lookup;
                    }
                    if (c.d.d.q.q.l.d.matcher(value).matches()) {
                        enabled = false;
                        break lookup;
                    }
                }
                String fallbackValue = c.d.d.q.q.l.a(handler.b, "free_trial_enabled");
                if (fallbackValue != null) {
                    // In the fallback, only a c_4 match gives true; a d match, an unmatched value
                    // or a missing value all give false, and the last two are logged.
                    if (!c.d.d.q.q.l.c_4.matcher(fallbackValue).matches()) {
                        if (!c.d.d.q.q.l.d.matcher(fallbackValue).matches()) {
                            Log.w("FirebaseRemoteConfig",
                                String.format("No value of type '%s' exists for parameter key '%s'.", "Boolean",
                                    "free_trial_enabled"));
                        }
                        enabled = false;
                    }
                } else {
                    Log.w("FirebaseRemoteConfig",
                        String.format("No value of type '%s' exists for parameter key '%s'.", "Boolean",
                            "free_trial_enabled"));
                    enabled = false;
                }
            }
            // Reached only on success, so a failed task leaves the stored flag unchanged.
            SharedPreferences.Editor editor = Preferences.sharedPreferences.edit();
            editor.putBoolean("free_trial_enabled", enabled);
            editor.apply();
        }
    }
}
