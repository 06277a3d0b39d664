// Stand-in for the Google Mobile Ads SDK's feature flags: no flag server here, so the local values are used.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class AdsFlags {

    public static final String initializationEnabled = "initialization_enabled";

    public static void initialize(Context context) {
        AdsClientSingletons.instance.flagStore.put(initializationEnabled, Boolean.TRUE);
    }
}
