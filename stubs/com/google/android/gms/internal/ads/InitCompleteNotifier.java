// Stand-in for the Google Mobile Ads SDK's notifier: tells one listener the initializer's status.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitCompleteNotifier implements Runnable {

    private final AdsInitializer initializer;
    private final OnInitializationCompleteListener listener;

    public InitCompleteNotifier(AdsInitializer initializer, OnInitializationCompleteListener listener) {
        this.initializer = initializer;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete(initializer.getInitializationStatus());
    }
}
