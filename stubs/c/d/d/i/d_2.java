// Stand-in for the Firebase crash log: no crash report server here, so the text goes to the system log.
package c.d.d.i;

import android.util.Log;

public class d_2 {

    public static final String TAG = "CrashLog";

    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void b(String text) {
        Log.e(TAG, text);
    }
}
