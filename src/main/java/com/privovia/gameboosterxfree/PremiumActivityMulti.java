/*
 * Shows the upgrade screen with trial, monthly and yearly offers. Each purchase button passes the
 * matching SkuDetails held by the application object to RAMBooster.purchase. onCreate reads the
 * launch source from the intent, starts billing through the application, fills the button labels
 * from stored price strings, and hides the offers when settings report isFpsEnabled. finish uses
 * the launch source to pick the exit animation. onStart shakes the three main purchase buttons
 * each time the screen becomes visible.
 */
package com.privovia.gameboosterxfree;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import app.booster.CrashHandlerActivity;
import app.booster.Preferences;

public class PremiumActivityMulti extends CrashHandlerActivity {
	static {
		new StrikethroughSpan();
	}

	public Preferences settings;
	public RelativeLayout yearlyLayout;
	public Button trialButton;
	public Button monthlyButton;
	public Button yearlyButton;
	public Button yearlyOffButton;
	public TextView basicStartText;
	public TextView freeTrialText;
	public TextView disclaimerText;
	/**
	 * Set from the "from_activity" extra and kept at 1 when the extra is absent. On exit, 2 slides
	 * down, 0 slides right, and 1 or any other value fades.
	 */
	public int launchSource = 1;

	@Override
	public void finish() {
		super.finish();
		// The transition is chosen after super.finish() so that it applies to this close, e.g.
		// launchSource 2 keeps the activity still while it slides down.
		if (launchSource == 2)
			overridePendingTransition(R.anim.activity_static, R.anim.slide_down);
		else if (launchSource == 0)
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
		else
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("from_activity"))
			launchSource = getIntent().getIntExtra("from_activity", 1);
		setContentView(R.layout.activity_premium_upgrade_multi);
		// Records in the shared preferences that the upgrade screen has been shown, before any
		// user action.
		Preferences.sharedPreferences.edit().putBoolean("KEY_PREMIUM_SHOWNuyf", true).apply();
		this.settings = ((RAMBooster) getApplication()).getSettings();
		this.basicStartText = (TextView) findViewById(R.id.tv_start_basic);
		this.disclaimerText = (TextView) findViewById(R.id.tv_subs_disclaimer);
		this.freeTrialText = (TextView) findViewById(R.id.tv_subs_free_trial);
		trialButton = (Button) findViewById(R.id.button_start_trial);
		monthlyButton = (Button) findViewById(R.id.button_start_monthly);
		yearlyButton = (Button) findViewById(R.id.button_start_yearly);
		yearlyOffButton = (Button) findViewById(R.id.button_off_yearly);
		yearlyLayout = (RelativeLayout) findViewById(R.id.rl_start_yearly);

		// The trial button and its price note are shown or hidden together.
		if (PremiumActivityMulti.this.settings.isFreeTrialEnabled()) {
			trialButton.setVisibility(View.VISIBLE);
			freeTrialText.setVisibility(View.VISIBLE);
		} else {
			trialButton.setVisibility(View.GONE);
			freeTrialText.setVisibility(View.GONE);
		}

		((RAMBooster) getApplication()).startBilling(this);

		this.trialButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				RAMBooster rambooster = (RAMBooster) getApplication();
				rambooster.purchase(((RAMBooster) getApplicationContext()).trialSku);
            }
        });
		
		this.monthlyButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				RAMBooster rambooster = (RAMBooster) getApplication();
				rambooster.purchase(((RAMBooster) getApplicationContext()).monthlySku);
            }
        });

		this.yearlyButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				RAMBooster rambooster = (RAMBooster) getApplication();
				rambooster.purchase(((RAMBooster) getApplicationContext()).yearlySku);
            }
        });

		// The discount button buys the same yearly SKU as the yearly button; only its label
		// differs.
		this.yearlyOffButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				RAMBooster rambooster = (RAMBooster) getApplication();
				rambooster.purchase(((RAMBooster) getApplicationContext()).yearlySku);
            }
        });

		this.basicStartText.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// Only launch source 1 opens MainActivity with a fade before closing; other
				// sources only finish.
				if (PremiumActivityMulti.this.launchSource == 1 ) {
					Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(PremiumActivityMulti.this,
							android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
					Intent intent = new Intent(PremiumActivityMulti.this, MainActivity.class);
					PremiumActivityMulti.this.startActivity(intent, bundle);
				}
				PremiumActivityMulti.this.finish();
            }
        });

		// Prices come from stored strings, and the defaults apply until those keys are written,
		// e.g. a fresh install labels the buttons $0.99 monthly and $5.99 yearly.
		String monthlySalePrice = settings.prefs.getString("KEY_PRICE_ORIGINALad", "$0.99");
		String yearlySalePrice = settings.prefs.getString("KEY_PRICE_SALEadc", "$5.99");
		String yearlyMonthlySalePrice = settings.prefs.getString("KEY_PRICE_SALEadcmonthly", "$0.49");
		// Builds the discount label from the yearly per-month price and the stored percentage.
		// With the defaults, the arguments are "$0.49" and "50%".
		String yearlyDiscountPrice = PremiumActivityMulti.this.getResources().getString(R.string.sale_off,
				yearlyMonthlySalePrice, Integer.toString(settings.prefs.getInt("KEY_PRICE_OFFCGC", 50)) + "%");
		monthlyButton.setText(getResources().getString(R.string.button_start_monthly, monthlySalePrice));
		yearlyButton.setText(getResources().getString(R.string.button_start_yearly, yearlySalePrice));
		yearlyOffButton.setText(yearlyDiscountPrice);
		freeTrialText.setText(getString(R.string.subs_disclaimer_free_trial,
				settings.prefs.getString("KEY_PRICE_TRIAL_YEARLY86", "$5.99")));

		// When isFpsEnabled is true, the trial button becomes a disabled upgraded label and the
		// other offers are hidden. This overrides the visibility set earlier in onCreate.
		if (PremiumActivityMulti.this.settings.isFpsEnabled()) {
			trialButton.setEnabled(false);
			trialButton.setText(R.string.upgraded_to_vip);
			disclaimerText.setVisibility(View.INVISIBLE);
			freeTrialText.setVisibility(View.INVISIBLE);
			monthlyButton.setVisibility(View.GONE);
			yearlyLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// One Animation instance drives all three buttons, so they shake in step; the discount
		// button is left still.
		final Animation milkshakeAnim = AnimationUtils.loadAnimation(this, R.anim.milkshake);
		trialButton.startAnimation(milkshakeAnim);
		monthlyButton.startAnimation(milkshakeAnim);
		yearlyButton.startAnimation(milkshakeAnim);
	}
}
