/*
 * Checks where each launch ends up: the splash's wait and privacy notice, the premium offer
 * screens, remote config handling, billing setup and purchase checks. The splash is built with the
 * launcher intent, and next() idles the paused main looper for a span, which moves
 * System.currentTimeMillis, then pops the short class name of the next started activity. State
 * passes between steps through the static Preferences.sharedPreferences, the remote-config cache
 * map and the application's billing client, and the stored launch count rises once per launch.
 */
package com.privovia.gameboosterxfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import app.booster.BillingConnector;
import app.booster.BillingManager;
import app.booster.Preferences;
import app.booster.PurchaseUpdateListener;
import app.booster.RemoteConfigListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.tasks.Tasks;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/** The splash's waits use System.currentTimeMillis: instrumenting the app lets idleFor move it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.privovia.gameboosterxfree")
public class SplashTest {
    // Each premium screen chains its crash handler onto the JVM-wide default: put it back.
    static final Thread.UncaughtExceptionHandler HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    final RAMBooster app = (RAMBooster) RuntimeEnvironment.getApplication();
    /**
     * The activated-values cache of the app's remote config; a key put here is what
     * RemoteConfigListener reads as the fetched value.
     */
    final Map<String, String> remote = app.remoteConfig.getHandler.activatedConfigsCache;

    @After
    public void restoreHandler() {
        // Runs after every test, passing or failing.
        Thread.setDefaultUncaughtExceptionHandler(HANDLER);
    }

    SplashActivity launch() {
        // Builds the splash with the same intent the launcher would send for this package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Idles until ms after the splash's onStart (setup moved the clock); it polls each second. */
    String next(SplashActivity splash, long ms) {
        // E.g. onStart at 1000 and the clock at 1300 after setup: next(splash, 7500) idles 7200
        // ms, ending at onStart + 7500.
        return next(splash.startTime + ms - ShadowSystem.currentTimeMillis());
    }

    String next(long ms) {
        // Moves the looper clock by ms, running every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // One intent is consumed per call; null means nothing opened in that span.
        Intent next = shadowOf(app).getNextStartedActivity();
        // Short names are relative to the package, e.g. ".MainActivity".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    void set(String key, boolean value) {
        // Writes straight into the static preferences the app reads, bypassing any Preferences
        // setter.
        Preferences.sharedPreferences.edit().putBoolean(key, value).apply();
    }

    <T extends Activity> T screen(Class<T> type, int source) {
        // from_activity tells the premium screen its source: with 1 its basic-start link opens
        // MainActivity, with 2 it only closes.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("from_activity", source)).setup().get();
    }

    @Test
    public void firstLaunchShowsNoticeAndContinueMovesOn() {
        SplashActivity splash = launch();
        // On a first launch the privacy notice and its Continue button show.
        assertEquals(View.VISIBLE, splash.privacyLayout.getVisibility());
        assertEquals(View.VISIBLE, splash.continueButton.getVisibility());
        // Nothing opens while Continue is untouched, even 8 s in.
        assertNull(next(8000));
        // An interstitial ad is loaded during the wait.
        assertNotNull(app.interstitialAd);

        splash.continueButton.performClick();
        // Continue stores that the notice was seen.
        assertTrue(Preferences.sharedPreferences.getBoolean("KEY_PRIVACY_SHOWNjhgj", false));
        // Billing is unavailable here and the 7.5 s since onStart are over: it moves on at once.
        assertFalse(app.billingClient.initialized);
        // With free trial left at its default, the offer is PremiumActivity.
        assertEquals(".PremiumActivity", next(0));
        assertTrue(splash.isFinishing());
        // This was the first counted launch.
        assertEquals(1, app.getSettings().getLaunchCount());
    }

    @Test
    public void laterLaunchWaitsForBillingThenRoutesByRules() {
        set("KEY_PRIVACY_SHOWNjhgj", true);
        // Turning the free trial off makes the offer PremiumActivityMulti instead of
        // PremiumActivity.
        remote.put("free_trial_enabled", "false");
        SplashActivity splash = launch();
        // With the notice already seen, no Continue button is offered.
        assertEquals(View.GONE, splash.continueButton.getVisibility());
        // Billing never gets ready here, so the splash waits its full time: nothing by 7.5 s after
        // onStart, the offer by 8.5 s.
        assertNull(next(splash, 7500));
        assertEquals(".PremiumActivityMulti", next(splash, 8500));

        set("KEY_PREMIUM_SHOWNuyf", true);
        // Count 10: the next launches make it 11, 12 and 13, checked below.
        Preferences.sharedPreferences.edit().putInt("KEY_NU42R_OF_LAUNCHES09", 10).apply();
        launch();
        // Launch 11 shows the offer again although it was seen before.
        assertEquals(".PremiumActivityMulti", next(8000));
        launch();
        // Launch 12 goes straight to MainActivity.
        assertEquals(".MainActivity", next(8000));

        set("KEY_PREMIUM_SHOWNuyf", false);
        // setFpsEnabled(true) sends launch 13 to MainActivity too, with the seen flag cleared.
        app.getSettings().setFpsEnabled(true);
        launch();
        assertEquals(".MainActivity", next(8000));
        assertEquals(13, app.getSettings().getLaunchCount());

        // Left with Home, the splash opens nothing; back in front, it waits again and moves on.
        ActivityController<SplashActivity> hidden = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        // 8.5 s covers the whole wait, so null means the stopped splash opened nothing.
        assertNull(next(8500));
        hidden.restart().resume();
        assertEquals(".MainActivity", next(8500));
    }

    @Test
    public void remoteConfigFallsBackToDefaultsAndKeepsValueOnFailure() {
        // Built directly, so each onComplete call is handled as one finished fetch.
        RemoteConfigListener listener = new RemoteConfigListener(app);
        set("free_trial_enabled", false);
        remote.put("free_trial_enabled", "maybe");
        // An unreadable value falls back to the default config, which holds true here, overriding
        // the stored false.
        listener.onComplete(Tasks.forResult(true));
        assertTrue(app.getSettings().isFreeTrialEnabled());
        app.remoteConfig.getHandler.defaultConfigsCache.clear();
        listener.onComplete(Tasks.forResult(true));
        // With the defaults cleared, the same value gives false.
        assertFalse(app.getSettings().isFreeTrialEnabled());
        remote.put("free_trial_enabled", "on");
        // A failed fetch changes nothing: false stays although the cache now says on.
        listener.onComplete(Tasks.<Boolean>forException(new Exception()));
        assertFalse(app.getSettings().isFreeTrialEnabled());
        listener.onComplete(Tasks.forResult(true));
        // The next successful fetch reads on as true.
        assertTrue(app.getSettings().isFreeTrialEnabled());
    }

    @Test
    public void premiumScreenMarksShownWaitsForBillingAndStartsBasic() {
        // The stored original price feeds the monthly button's text.
        Preferences.sharedPreferences.edit().putString("KEY_PRICE_ORIGINALad", "$2.00").apply();
        PremiumActivityMulti multi = screen(PremiumActivityMulti.class, 1);
        assertTrue(Preferences.sharedPreferences.getBoolean("KEY_PREMIUM_SHOWNuyf", false));
        assertEquals("Monthly $2.00", multi.monthlyButton.getText().toString());
        // Billing never initializes here, so a purchase has to wait.
        assertFalse(app.billingClient.initialized);
        multi.yearlyButton.performClick();
        // Tapping a plan before billing is ready only shows the wait toast.
        assertEquals(app.getString(R.string.purchase_wait), ShadowToast.getTextOfLatestToast());
        multi.basicStartText.performClick();
        // Opened from source 1, basic start leads to MainActivity and closes the screen.
        assertEquals(".MainActivity", next(0));
        assertTrue(multi.isFinishing());

        multi = screen(PremiumActivityMulti.class, 2);
        multi.basicStartText.performClick();
        // From source 2 it closes without opening anything.
        assertNull(next(0));
        assertTrue(multi.isFinishing());

        app.getSettings().setFpsEnabled(true);
        Button trial = screen(PremiumActivity.class, 2).trialButton;
        // Once setFpsEnabled(true) is set, the trial button is disabled and labelled
        // upgraded_to_vip.
        assertFalse(trial.isEnabled());
        assertEquals(app.getString(R.string.upgraded_to_vip), trial.getText().toString());
    }

    static SkuDetails sku(String id, long micros) throws Exception {
        // The price string is micros / 1e6, so 990000 gives "$0.99" and 5990000 gives "$5.99".
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"$" + micros / 1e6
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"USD\"}");
    }

    @Test
    public void billingReadyLoadsPricesAndLetsSplashLeaveEarly() throws Exception {
        set("KEY_PRIVACY_SHOWNjhgj", true);
        SplashActivity splash = launch();
        // Built on the app's billing client, so its callbacks update that shared client.
        BillingConnector connector = new BillingConnector(app.billingClient);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        // Response code 0 is BillingClient's OK; a successful setup marks the client initialized.
        connector.onBillingSetupFinished(ok);
        assertTrue(app.billingClient.initialized);
        connector.onSkuDetailsResponse(ok, Arrays.asList(sku(BillingManager.TRIAL_YEARLY, 5990000),
                sku(BillingManager.PREMIUM_MONTHLY, 990000), sku(BillingManager.PREMIUM_YEARLY, 5990000)));
        // The monthly SKU is picked out of the three by product id.
        assertEquals(BillingManager.PREMIUM_MONTHLY, app.monthlySku.getSku());
        assertEquals("$0.99", Preferences.sharedPreferences.getString("KEY_PRICE_ORIGINALad", null));
        assertEquals("$0.50", Preferences.sharedPreferences.getString("KEY_PRICE_SALEadcmonthly", null));
        assertEquals(50, Preferences.sharedPreferences.getInt("KEY_PRICE_OFFCGC", 0));
        // With billing ready the splash leaves between 5.4 and 6.4 s after onStart, about two
        // seconds earlier than the unready wait in the later-launch test.
        assertNull(next(splash, 5400));
        // Free trial is untouched here, so the offer is PremiumActivity.
        assertEquals(".PremiumActivity", next(splash, 6400));
    }

    @Test
    public void unverifiablePurchasesUnlockNothing() throws Exception {
        screen(PremiumActivity.class, 2);
        // Both purchases share id, token and signature and differ only in purchaseState.
        String json = "{\"productId\":\"" + BillingManager.TRIAL_YEARLY + "\",\"purchaseToken\":\"t\",\"purchaseState\":";
        new PurchaseUpdateListener(app.billingClient).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Arrays.asList(new Purchase(json + "0}", "c2ln"), new Purchase(json + "4}", "c2ln")));
        // One toast per purchase; the last says the purchase cannot be verified.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.purchase_cannot_verify), ShadowToast.getTextOfLatestToast());
        // Nothing is unlocked.
        assertFalse(app.getSettings().isFpsEnabled());
    }
}
