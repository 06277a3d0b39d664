// Stand-in for the Google Mobile Ads SDK's interstitial load callback: callers override what they need.
package com.google.android.gms.ads.interstitial;

public class InterstitialAdLoadCallback {

    /**
     * The SDK's callback also has onAdFailedToLoad; this stub lacks it.
     */
    public void onAdLoaded(InterstitialAd ad) {
    }
}
