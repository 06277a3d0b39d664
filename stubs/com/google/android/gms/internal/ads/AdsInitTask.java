// Stand-in for the Google Mobile Ads SDK's post-start task: no ad server here, so there is nothing to prepare.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class AdsInitTask implements Runnable {

    public AdsInitTask(AdsInitializer initializer, Context context) {
    }

    @Override
    public void run() {
    }
}
