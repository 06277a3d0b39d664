// Stand-in for the Google Mobile Ads SDK's listener for the end of SDK initialization.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
