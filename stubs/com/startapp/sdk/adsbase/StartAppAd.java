// Stand-in for the StartApp SDK's ad entry point: no ad server here, so there is no splash ad to disable.
package com.startapp.sdk.adsbase;

public class StartAppAd {

    /**
     * Empty in this stub; the StartApp SDK's call turns off its splash ad.
     */
    public static void disableSplash() {
    }
}
