// Stand-in for the Google Mobile Ads SDK's interstitial ad: no ad server here, so the ad is an empty placeholder.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.ads.AdsMainThread;

public class InterstitialAd {

    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Hands a placeholder ad to the callback on the main thread, as a finished load would.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        // Always succeeds, unlike the SDK, which may report a failed load instead.
        AdsMainThread.handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * The placeholder has nothing to show, so it is dismissed at once.
     */
    public void show(Activity activity) {
        // The SDK calls onAdShowedFullScreenContent first; this stub skips it.
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
