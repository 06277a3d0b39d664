/*
 * Handles the billing client's connection callback and its product-details callback for one
 * BillingManager. Once setup succeeds, it queries details for the three subscription ids and
 * starts a restore thread. The details then arrive back in this same object, which stores the
 * products on the RAMBooster application and writes display prices plus a derived monthly price
 * and saving into the shared preferences.
 */
package app.booster;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.privovia.gameboosterxfree.RAMBooster;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

/**
 * On a successful billing setup marks the manager ready, loads the three subscriptions with their
 * prices and restores owned purchases. Any other result leaves the manager not initialized.
 */
public class BillingConnector implements BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Provides the billing client, the context that is cast to RAMBooster, and the initialized
     * flag.
     */
    public final BillingManager manager;

    public BillingConnector(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        // Set before any query runs, so initialized means connected, not that prices have arrived.
        manager.initialized = true;
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(BillingManager.TRIAL_YEARLY, BillingManager.PREMIUM_MONTHLY, BillingManager.PREMIUM_YEARLY))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        manager.billingClient.querySkuDetailsAsync(params, this);
        // The restore runs on its own thread, independent of the details query.
        new PurchaseRestoreThread(manager).start();
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Stores each product for RAMBooster.purchase and its price for the premium screens; the yearly
     * price also gives the price per month and the percent saved against twelve months.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A null list is handled like a failure, so stored prices and products stay as they were.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            return;
        }
        RAMBooster app = (RAMBooster) manager.context;
        // Writes through the static SharedPreferences, so a Preferences instance must have been
        // constructed before this callback runs.
        SharedPreferences.Editor editor = Preferences.sharedPreferences.edit();
        for (SkuDetails details : skuDetailsList) {
            if (details.getSku().equals(BillingManager.TRIAL_YEARLY)) {
                app.trialSku = details;
                editor.putString("KEY_PRICE_TRIAL_YEARLY86", details.getPrice());
            } else if (details.getSku().equals(BillingManager.PREMIUM_MONTHLY)) {
                app.monthlySku = details;
                editor.putString("KEY_PRICE_ORIGINALad", details.getPrice());
            } else if (details.getSku().equals(BillingManager.PREMIUM_YEARLY)) {
                app.yearlySku = details;
                editor.putString("KEY_PRICE_SALEadc", details.getPrice());
            }
        }
        // Both products are needed for the derived values. If either is missing, the previously
        // stored derived values remain.
        if (app.monthlySku != null && app.yearlySku != null) {
            long yearlyMicros = app.yearlySku.getPriceAmountMicros();
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(app.yearlySku.getPriceCurrencyCode()));
            // The division by 12 is integer division on micros and happens before the division by
            // 1e6. For example, 59,990,000 micros gives 4,999,166, then 4.999166, which is
            // formatted in the yearly currency as 5.00.
            editor.putString("KEY_PRICE_SALEadcmonthly", format.format(yearlyMicros / 12 / 1e6));
            // With monthly at 9,990,000 and yearly at 59,990,000 micros: 5,999,000,000 /
            // 119,880,000 is 50 in long division, so 50 is stored. The two amounts are compared
            // directly, with no currency conversion.
            editor.putInt("KEY_PRICE_OFFCGC", (int) (100 - yearlyMicros * 100 / (app.monthlySku.getPriceAmountMicros() * 12)));
        }
        editor.apply();
    }
}
