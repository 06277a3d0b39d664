// Stand-in for Firebase Remote Config's value store: activated values and defaults, key -> string.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ConfigGetParameterHandler {

    /** Strings read as true. */
    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /** Strings read as false, the empty string included. */
    public static final Pattern FALSE_REGEX = Pattern.compile("^(|0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    /** Activated values: no server here, so empty unless a caller puts values in. */
    public Map<String, String> activatedConfigsCache = new HashMap<String, String>();
    /** Defaults, set by FirebaseRemoteConfig.setDefaultsAsync. */
    public Map<String, String> defaultConfigsCache = new HashMap<String, String>();

    /** Returns the value held for key, or null. */
    public static String getStringFromCache(Map<String, String> cache, String key) {
        return cache.get(key);
    }
}
