// Stand-in for the Google Mobile Ads SDK's full-screen ad callback: callers override what they need.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    /**
     * The SDK's class has further callbacks, such as onAdShowedFullScreenContent.
     */
    public void onAdDismissedFullScreenContent() {
    }
}
