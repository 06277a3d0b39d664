/*
 * Upgrade screen with a trial button. An optional from_activity extra sets which exit animation is
 * used and whether MainActivity opens again on back or "start basic". onCreate records that the
 * screen was shown, starts billing, and fills the disclaimer with the stored trial price or a
 * fallback. It also wires the trial button to a purchase of the app's trialSku. When the settings
 * report isFpsEnabled(), the button is disabled, labeled as upgraded, and the disclaimer hidden.
 * onStart replays a shake animation on the button.
 */
package com.privovia.gameboosterxfree;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import app.booster.CrashHandlerActivity;
import app.booster.Preferences;

public class PremiumActivity extends CrashHandlerActivity {
    public Button trialButton;
    public TextView disclaimerView;
    public TextView startBasicView;
    public TextView tryPremiumView;
    public Preferences premiumManager;
    /**
     * Only 0, 1 and 2 are distinguished. 1, the default, reopens MainActivity on back and on
     * "start basic".
     */
    public int fromActivity = 1;

    static {
        new StrikethroughSpan();
    }

    public void finish() {
        // overridePendingTransition must come right after finish() to set the closing animation.
        super.finish();
        // 2 slides down and 0 uses the exit animation. Any other value fades.
        if (this.fromActivity == 2) {
            overridePendingTransition(R.anim.activity_static, R.anim.slide_down);
        } else if (this.fromActivity == 0) {
            overridePendingTransition(R.anim.activity_static, R.anim.activity_exit);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // MainActivity is started with a fade only when the screen came from origin 1.
        if (this.fromActivity == 1) {
            Bundle options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            startActivity(new Intent(this, MainActivity.class), options);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent().hasExtra("from_activity")) {
            // The hasExtra check plus the default of 1 keep the value at 1 when the extra is
            // missing.
            this.fromActivity = getIntent().getIntExtra("from_activity", 1);
        }
        setContentView(R.layout.activity_premium_upgrade);
        // Written on every creation, before any view is looked up.
        Preferences.sharedPreferences.edit().putBoolean("KEY_PREMIUM_SHOWNuyf", true).apply();
        this.premiumManager = ((RAMBooster) getApplication()).getSettings();
        this.startBasicView = (TextView) findViewById(R.id.tv_start_basic);
        this.disclaimerView = (TextView) findViewById(R.id.tv_subs_disclaimer);
        this.tryPremiumView = (TextView) findViewById(R.id.tv_try_premium);
        this.trialButton = (Button) findViewById(R.id.button_start_trial);
        this.tryPremiumView.setText(R.string.try_pro_free);
        ((RAMBooster) getApplication()).startBilling(this);
        this.trialButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((RAMBooster) PremiumActivity.this.getApplication()).purchase(((RAMBooster) PremiumActivity.this.getApplication()).trialSku);
            }
        });
        this.startBasicView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PremiumActivity premiumActivity = PremiumActivity.this;
                // Same rule as back: only origin 1 returns to MainActivity before closing.
                if (premiumActivity.fromActivity == 1) {
                    Bundle options = ActivityOptionsCompat.makeCustomAnimation(premiumActivity, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                    PremiumActivity.this.startActivity(new Intent(PremiumActivity.this, MainActivity.class), options);
                }
                PremiumActivity.this.finish();
            }
        });
        // "$5.99" is shown only when no price has been stored under that key.
        this.disclaimerView.setText(getString(R.string.subs_disclaimer,
                Preferences.sharedPreferences.getString("KEY_PRICE_TRIAL_YEARLY86", "$5.99")));
        if (this.premiumManager.isFpsEnabled()) {
            this.trialButton.setEnabled(false);
            this.trialButton.setText(R.string.upgraded_to_vip);
            // 4 is View.INVISIBLE, which hides the disclaimer but keeps its layout space.
            this.disclaimerView.setVisibility(4);
        }
    }

    public void onStart() {
        super.onStart();
        // Runs on each onStart, so the shake replays whenever the screen becomes visible again.
        this.trialButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.milkshake));
    }
}
