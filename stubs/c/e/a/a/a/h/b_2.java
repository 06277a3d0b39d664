// Stand-in for the ad SDK's device metrics part.
package c.e.a.a.a.h;

import android.content.Context;
import android.view.WindowManager;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b_2 {
    public static WindowManager a;
    /** Pixels per density-independent unit. */
    public static float c = 1.0F;

    public static void a(Context context) {
        a = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        c = context.getResources().getDisplayMetrics().density;
    }

    /** Deep equality of two JSON objects; numbers compare by value. */
    public static boolean d(JSONObject one, JSONObject two) {
        return same(one, two);
    }

    private static boolean same(Object one, Object two) {
        if (one instanceof Number && two instanceof Number) {
            return ((Number) one).doubleValue() == ((Number) two).doubleValue();
        }
        if (one instanceof JSONObject && two instanceof JSONObject) {
            JSONObject x = (JSONObject) one;
            JSONObject y = (JSONObject) two;
            if (x.length() != y.length()) {
                return false;
            }
            for (Iterator<String> keys = x.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!y.has(key) || !same(x.opt(key), y.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (one instanceof JSONArray && two instanceof JSONArray) {
            JSONArray x = (JSONArray) one;
            JSONArray y = (JSONArray) two;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!same(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        return one == null ? two == null : one.equals(two);
    }
}
