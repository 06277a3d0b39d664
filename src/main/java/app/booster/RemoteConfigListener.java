package app.booster;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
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
            ConfigGetParameterHandler handler = booster.remoteConfig.getHandler;
            // read the flag from the first config, then from the second
            String value = ConfigGetParameterHandler.getStringFromCache(handler.activatedConfigsCache, "free_trial_enabled");
            boolean enabled = true;
            // An activated value matching TRUE_REGEX keeps true and one matching FALSE_REGEX gives
            // false; anything else falls through to the defaults.
            lookup: {
                if (value != null) {
                    if (ConfigGetParameterHandler.TRUE_REGEX.matcher(value).matches()) {
                        break lookup;
                    }
                    if (ConfigGetParameterHandler.FALSE_REGEX.matcher(value).matches()) {
                        enabled = false;
                        break lookup;
                    }
                }
                String fallbackValue = ConfigGetParameterHandler.getStringFromCache(handler.defaultConfigsCache, "free_trial_enabled");
                if (fallbackValue != null) {
                    // In the defaults, only a TRUE_REGEX match gives true; a FALSE_REGEX match, an
                    // unmatched value or a missing value all give false, and the last two are logged.
                    if (!ConfigGetParameterHandler.TRUE_REGEX.matcher(fallbackValue).matches()) {
                        if (!ConfigGetParameterHandler.FALSE_REGEX.matcher(fallbackValue).matches()) {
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
