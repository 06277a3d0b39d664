// Stand-in for the Google Mobile Ads SDK's one-time initializer: no ad server here, so starting it only notifies its listeners.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class AdsInitializer {

    private static AdsInitializer instance;

    /** Guards initializing, initialized, listeners and initializationStatus. */
    public final Object lock = new Object();
    public boolean initializing = false;
    public boolean initialized = false;
    /** Listeners waiting for the end of initialization. */
    public final ArrayList<OnInitializationCompleteListener> listeners = new ArrayList<OnInitializationCompleteListener>();
    public AdsSettingManager manager;
    public InitializationStatus initializationStatus;

    public static synchronized AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    public void createManager(Context context) {
        if (manager == null) {
            manager = new AdsSettingManager();
        }
    }

    public InitializationStatus getInitializationStatus() {
        synchronized (lock) {
            return initializationStatus;
        }
    }

    public String getVersionString() {
        return "1.0";
    }

    /**
     * Told by the manager that initialization ended: marks it done, then notifies and drops every
     * queued listener.
     */
    public class InitializationCallback implements OnInitializationCompleteListener {

        public InitializationCallback(Object unused) {
        }

        @Override
        public void onInitializationComplete(InitializationStatus status) {
            ArrayList<OnInitializationCompleteListener> queued;
            synchronized (lock) {
                initializing = false;
                initialized = true;
                initializationStatus = status;
                queued = new ArrayList<OnInitializationCompleteListener>(listeners);
                listeners.clear();
            }
            for (OnInitializationCompleteListener listener : queued) {
                listener.onInitializationComplete(status);
            }
        }
    }
}
