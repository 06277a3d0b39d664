/*
 * Application object holding the process-wide Preferences, BoosterScheduler, billing state and
 * interstitial ad, which activities, receivers and services reach by casting the application
 * context. onCreate builds the settings and scheduler, applies the FPS overlay and configures
 * remote config with local defaults. getSettings and getNotifier rebuild those two lazily if they
 * are still null. startBilling creates or rebinds the BillingManager that purchase uses to launch
 * a flow. showInterstitial shows an ad only after loadInterstitial has stored one.
 */
package com.privovia.gameboosterxfree;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import app.booster.BillingManager;
import app.booster.BoosterScheduler;
import app.booster.Preferences;
import app.booster.PurchaseRestoreThread;
import app.booster.RamCleaner;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.startapp.sdk.adsbase.StartAppAd;

public class RAMBooster extends Application {

	public Preferences settings;
	public BoosterScheduler notifier;
    public InterstitialAd interstitialAd;
	/**
	 * These SKU fields stay null until they are filled outside this class; purchase treats null as
	 * not ready yet.
	 */
	public SkuDetails trialSku = null;
	public SkuDetails monthlySku = null;
	public SkuDetails yearlySku = null;
	public BillingManager billingClient = null;
	public boolean purchaseInProgress = false;

	@Override
	public void onCreate() {
		super.onCreate();

        // Any failure from the ad SDK call is swallowed so that application startup continues.
        try {
            StartAppAd.disableSplash();
        } catch (Throwable noooo) {
        }

		this.settings = Preferences.getInstance(this);
		this.notifier = new BoosterScheduler(this, this.settings);
		this.notifier.applyFpsOverlay();

		// remote configuration
		try {
            this.remoteConfig = FirebaseRemoteConfig.getInstance();
			// Remote values are fetched at most once per 3600 seconds, and until a fetch
			// completes, reads return the defaults from R.xml.remote_config.
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
					.setMinimumFetchIntervalInSeconds(3600)
					.build();
			remoteConfig.setConfigSettingsAsync(configSettings);
			remoteConfig.setDefaultsAsync(R.xml.remote_config);
		} catch (Throwable weird) { }
	}

	public FirebaseRemoteConfig remoteConfig;

	/**
	 * Settings are created first because the scheduler's constructor takes them; both are reused
	 * once set.
	 */
	public BoosterScheduler getNotifier() {

		if (this.settings == null)
			this.settings = Preferences.getInstance(this);
		if (this.notifier == null)
			this.notifier = new BoosterScheduler(this, this.settings);
		return this.notifier;
	}

	public Preferences getSettings() {
		if (this.settings == null)
			this.settings = Preferences.getInstance(this);
		return this.settings;
	}

	/**
	 * Returns true only when the billing flow was launched. A null manager returns false with no
	 * message, a null SKU shows purchase_wait, and an exception shows purchase_cannot_be_made.
	 */
	public boolean purchase(SkuDetails skuDetails) {
		BillingManager manager = billingClient;
		boolean result = false;

        if (manager != null) {
            try {
                if (skuDetails != null) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                    manager.billingClient.launchBillingFlow(manager.activity, flowParams);
                    result = true;
                } else {
                    Toast.makeText(manager.context, R.string.purchase_wait, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(manager.context, R.string.purchase_cannot_be_made, Toast.LENGTH_LONG).show();
            }
        }

		return result;
	}

	public RamCleaner pendingListener = null;

	/**
	 * The first call builds the BillingManager. Later calls point it at the current activity, so
	 * purchase launches from the screen now shown, and start a purchase restore thread.
	 */
	public void startBilling(Activity activity) {
		if (null == billingClient) {
			if (!purchaseInProgress) {
				purchaseInProgress = true;
				billingClient = new BillingManager(activity, this);
				purchaseInProgress = false;
			}
		} else {
			billingClient.activity = activity;
			try {
				PurchaseRestoreThread purchaseThread = new PurchaseRestoreThread(billingClient);
				purchaseThread.start();
			} catch (Exception e) {
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void loadInterstitial() {
		try {
            AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this,
                    getString(R.string.admob_interstitial_id),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }
            });

		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing until loadInterstitial has stored an ad in interstitialAd.
	 */
	public void showInterstitial(final MainActivity callerActivity) {
		if (null != interstitialAd) {
			interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                }
            });

            interstitialAd.show(callerActivity);
		}
	}
}
