// Stand-in for the Firebase crash log: no crash report server here, so the text goes to the system log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    public static final String TAG = "CrashLog";

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String text) {
        // Logcat only; Firebase adds it to crash reports.
        Log.e(TAG, text);
    }
}
