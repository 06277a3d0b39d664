// Stand-in for the Google Mobile Ads SDK's main-thread handler.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public class AdsMainThread {

    public static final Handler handler = new Handler(Looper.getMainLooper());
}
