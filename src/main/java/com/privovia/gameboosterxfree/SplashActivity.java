/*
 * Splash screen that starts remote config, ad SDK and billing setup in onCreate and counts the
 * launch, then decides in onStart how to move on. On a first run it shows the privacy notice with
 * a continue button; otherwise it posts checkRunnable, which polls until billing is ready or a
 * timeout passes, then opens a premium screen or MainActivity and finishes. checkRunnable depends
 * on startTime from onStart and premiumShown from onCreate, and onStop and onBackPressed remove
 * pending polls.
 */
package com.privovia.gameboosterxfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.AppUtils;

import app.booster.BillingManager;
import app.booster.Preferences;
import app.booster.RemoteConfigListener;
import app.booster.SplashClickListener;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.AdsLog;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdsClientSettings;
import com.google.android.gms.internal.ads.AdsClientSingletons;
import com.google.android.gms.internal.ads.AdsFlags;
import com.google.android.gms.internal.ads.AdsInitTask;
import com.google.android.gms.internal.ads.AdsInitializer;
import com.google.android.gms.internal.ads.AdsMainThread;
import com.google.android.gms.internal.ads.InitCompleteNotifier;
import com.google.android.gms.internal.ads.MediationAdapterCreator;
import com.google.android.gms.internal.ads.UnavailableInitializationStatus;

import com.startapp.sdk.adsbase.StartAppAd;

public class SplashActivity extends AppCompatActivity {
	
	public Button continueButton;
	public LinearLayout privacyLayout;
	public TextView privacyLink;
	public Preferences preferences;
	public Handler handler = new Handler();
	public long timeoutMillis = 1000 * 5;
	/**
	 * Reset in every onStart, so the wait restarts whenever the splash becomes visible again.
	 */
	public long startTime = 0;
	/**
	 * Computed once from timeoutMillis: 5000 / 5 gives a check every 1000 ms.
	 */
	public long pollIntervalMillis = timeoutMillis / 5;
	public boolean premiumShown = false;
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one after moving on, fades out.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Drops the pending check so no screen is opened after leaving.
		handler.removeCallbacks(checkRunnable);
		
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops polling while the splash is hidden; onStart posts it again.
		handler.removeCallbacks(checkRunnable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		preferences = ((RAMBooster) getApplication()).getSettings();
		RAMBooster application = (RAMBooster) getApplication();
		try {
			// The fetch completes in the background and its result goes to RemoteConfigListener;
			// the splash does not wait for it, and errors are ignored.
			application.remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(application));
		} catch (Throwable e) { }
		
		// Read once here; checkRunnable uses it to choose the next screen.
		premiumShown = Preferences.sharedPreferences.getBoolean("KEY_PREMIUM_SHOWNuyf", false);

		if ( AppUtils.shouldInitAds(preferences, this) ) {

			OnInitializationCompleteListener initListener = new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
					try {
						StartAppAd.disableSplash();
					} catch (Throwable e) { }
					try {
						((RAMBooster) getApplication()).loadInterstitial();
					}
					catch (Throwable e) {
						e.printStackTrace();
					}
				}
			};

			// initializes the mobile ads SDK once and notifies the listener when it is ready
			AdsInitializer initializer = AdsInitializer.getInstance();
			// Under the initializer's lock: if setup is running the listener is queued, if it is
			// done the listener is called at once with the current status, otherwise this call
			// marks setup as running, queues the listener and starts it.
			synchronized (initializer.lock) {
				if ( initializer.initializing ) {
					AdsInitializer.getInstance().listeners.add(initListener);
				}
				else if ( initializer.initialized ) {
					initListener.onInitializationComplete(initializer.getInitializationStatus());
				}
				else {
					initializer.initializing = true;
					AdsInitializer.getInstance().listeners.add(initListener);
					try {
						if ( AdsClientSettings.instance == null ) {
							AdsClientSettings.instance = new AdsClientSettings();
						}
						AdsClientSettings.instance.initialize(this, null);
						initializer.createManager(this);
						initializer.manager.setInitializationCallback(initializer.new InitializationCallback(null));
						initializer.manager.setAdapterCreator(new MediationAdapterCreator());
						initializer.manager.initialize();
						initializer.manager.submitInitTask(null, ObjectWrapper.wrap(new AdsInitTask(initializer, this)));
						AdsFlags.initialize(this);
						// When the initialization flag is off and the version string does not end
						// in "0", the status is set to unavailable and the listener is notified
						// through the main-thread handler.
						if ( !AdsClientSingletons.instance.flagStore.get(AdsFlags.initializationEnabled).booleanValue()
								&& !initializer.getVersionString().endsWith("0") ) {
							AdsLog.logWarning("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
							initializer.initializationStatus = new UnavailableInitializationStatus(initializer);
							AdsMainThread.handler.post(new InitCompleteNotifier(initializer, initListener));
						}
					}
					catch (RemoteException e) {
						// A RemoteException is logged and the splash continues.
						AdsLog.logError("MobileAdsSettingManager initialization failed", e);
					}
				}
			}

		}

		((RAMBooster) getApplication()).startBilling(SplashActivity.this);
		
		continueButton = (Button) findViewById(R.id.button_continue);
		privacyLayout = (LinearLayout) findViewById(R.id.llPrivacy);
		
		SharedPreferences.Editor editor = Preferences.sharedPreferences.edit();
		// Stores the current launch count plus one; apply writes in the background.
		editor.putInt("KEY_NU42R_OF_LAUNCHES09", preferences.getLaunchCount() + 1);
		editor.apply();
		
	}

	@Override
	public void onStart() {
		super.onStart();

		startTime = System.currentTimeMillis();

		// Four times the system long animation time, for example 2000 ms when that is 500 ms.
		final int animTime = getResources().getInteger(android.R.integer.config_longAnimTime) * 4;
		
		final LinearLayout llCompany = (LinearLayout) findViewById(R.id.llCompany);
		llCompany.setAlpha(0);
		llCompany.setVisibility(View.VISIBLE);
		llCompany.animate()
		.alpha(1)
		.setDuration(animTime)
		.setListener(null);
		
		boolean hasPolicyShown = Preferences.sharedPreferences.getBoolean("KEY_PRIVACY_SHOWNjhgj", false);
		
		// First run: no poll is posted in this branch, so leaving the splash is left to the
		// continue button's SplashClickListener.
		if ( !hasPolicyShown ) {
			
			privacyLayout.setAlpha(0);
			privacyLayout.setVisibility(View.VISIBLE);
			privacyLayout.animate()
			.alpha(1)
			.setDuration(animTime)
			.setListener(null);
			
			privacyLink = (TextView) findViewById(R.id.privacy_link);
			privacyLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			privacyLink.setMovementMethod(LinkMovementMethod.getInstance());
			
			continueButton.setVisibility(View.VISIBLE);
			continueButton.setOnClickListener(new SplashClickListener(this));
			
		}
		else {
			
			privacyLayout.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			
			// The first check runs one interval after the splash becomes visible.
			handler.postDelayed(checkRunnable, pollIntervalMillis);
			
		}

	}

	public Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			
			boolean shouldProceed = false;
			
			if ( SplashActivity.this != null ) {
				BillingManager bm = ((RAMBooster) getApplication()).billingClient;
				// Billing counts as ready only when the client exists and reports initialized.
				shouldProceed = (bm != null ? bm.initialized : false);
				// With billing ready the splash leaves once more than 5400 ms have passed; without
				// it, once more than 7500 ms have passed; otherwise it checks again. Polling in
				// about 1000 ms steps, a ready client leaves at the 6000 ms check and a missing
				// one at the 8000 ms check.
				if ( shouldProceed && System.currentTimeMillis() - startTime > timeoutMillis + 400L ) {
					
					// billing is ready and the minimum wait has passed
					
				}
				else if ( System.currentTimeMillis() - startTime > timeoutMillis * 1.5f ) {
				    
					// waited long enough, continue without billing
					
				}
				else {
					handler.postDelayed(checkRunnable, pollIntervalMillis);
					return;
				}
			}
			else {
				handler.removeCallbacks(checkRunnable);
				return;
			}
			
			handler.removeCallbacks(checkRunnable);
			
			Bundle options = ActivityOptionsCompat.makeCustomAnimation(SplashActivity.this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
			
			// Premium screens are considered when premium was never shown, or on launch counts
			// where count % 13 is 11, such as 11, 24 and 37; in every other case MainActivity
			// opens.
			if ( !premiumShown || (premiumShown && (preferences.getLaunchCount() % 13) == 11 ) ) {
				
				// With FPS enabled, MainActivity opens even in the premium case.
				if ( !preferences.isFpsEnabled() ) {
					
					try {
						
						// Free trial off opens PremiumActivityMulti, on opens PremiumActivity;
						// both get from_activity 1.
						if ( !preferences.isFreeTrialEnabled() ) {
							
							startActivity(new Intent(SplashActivity.this, PremiumActivityMulti.class).putExtra("from_activity", 1), options);
							
						}
						else {
							
							startActivity(new Intent(SplashActivity.this, PremiumActivity.class).putExtra("from_activity", 1), options);
							
						}
						
					}
					catch (Exception e) { }
					
				}
				else {
					
					try {
						startActivity(new Intent(SplashActivity.this, MainActivity.class), options);
					}
					catch (Exception e) { }
					
				}
				
			}
			else {

				try {
					startActivity(new Intent(SplashActivity.this, MainActivity.class), options);
				}
				catch (Exception e) { }
				
			}
			
			// Runs after every branch, even when startActivity threw, since those exceptions are
			// swallowed.
			finish();
				
		}
	};

}
