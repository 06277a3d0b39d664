// Stand-in for the Google Mobile Ads SDK's settings manager: no ad server or mediation adapters here, so initialize() reports done on the main thread.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public class AdsSettingManager {

    private OnInitializationCompleteListener initializationCallback;

    public void setInitializationCallback(OnInitializationCompleteListener callback) throws RemoteException {
        initializationCallback = callback;
    }

    /** There are no mediation adapters here for the creator to make. */
    public void setAdapterCreator(MediationAdapterCreator creator) throws RemoteException {
    }

    public void initialize() throws RemoteException {
        final OnInitializationCompleteListener callback = initializationCallback;
        AdsMainThread.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitializationComplete(new InitializationStatus() { });
                }
            }
        });
    }

    /** Runs the wrapped Runnable on the main thread. */
    public void submitInitTask(String adUnitId, IObjectWrapper task) throws RemoteException {
        AdsMainThread.handler.post((Runnable) ObjectWrapper.unwrap(task));
    }
}
