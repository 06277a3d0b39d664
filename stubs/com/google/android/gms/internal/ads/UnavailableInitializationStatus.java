// Stand-in for the Google Mobile Ads SDK's status when initialization is switched off for the session.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

public class UnavailableInitializationStatus implements InitializationStatus {

    public UnavailableInitializationStatus(AdsInitializer initializer) {
    }
}
