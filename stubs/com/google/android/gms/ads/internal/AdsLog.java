// Stand-in for the Google Mobile Ads SDK's log: writes to the system log.
package com.google.android.gms.ads.internal;

import android.util.Log;

public class AdsLog {

    public static final String TAG = "Ads";

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
