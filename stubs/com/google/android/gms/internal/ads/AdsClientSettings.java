// Stand-in for the Google Mobile Ads SDK's client settings: no ad server here, so there is nothing to set.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class AdsClientSettings {

    public static AdsClientSettings instance;

    public void initialize(Context context, String appId) {
    }
}
