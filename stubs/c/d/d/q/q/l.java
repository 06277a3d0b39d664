// Stand-in for Firebase Remote Config's value store: activated values and defaults, key -> string.
package c.d.d.q.q;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class l {

    /** Strings read as true. */
    public static final Pattern c_4 = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /** Strings read as false, the empty string included. */
    public static final Pattern d = Pattern.compile("^(|0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    /** Activated values: no server here, so empty unless a caller puts values in. */
    public Map<String, String> a = new HashMap<String, String>();
    /** Defaults, set by FirebaseRemoteConfig.setDefaultsAsync. */
    public Map<String, String> b = new HashMap<String, String>();

    /** Returns the value held for key, or null. */
    public static String a(Map<String, String> cache, String key) {
        return cache.get(key);
    }
}
