/*
 * Handles purchase updates from the billing client that BillingManager builds. In an OK result,
 * each purchase is checked by signature first. A purchased one whose products include any of
 * BillingManager's three static IDs enables the premium flag through setFpsEnabled, is
 * acknowledged if it was not already, and opens a PurchaseSuccessSheet while the activity is
 * alive. A pending purchase shows a toast, and a failed signature check shows a different toast.
 * Any other state is ignored.
 */
package app.booster;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.AppUtils;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.privovia.gameboosterxfree.R;

import java.io.IOException;
import java.util.List;

public class PurchaseUpdateListener implements PurchasesUpdatedListener {

    public final BillingManager billing;

    public PurchaseUpdateListener(BillingManager manager){
        this.billing = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Nothing happens unless the response code is 0 (OK) and a purchase list was given.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // Purchases are handled independently, so several matching purchases in one update can
            // each open a sheet.
            for (Purchase purchase : purchases) {
                BillingManager manager = this.billing;
                if(verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())){
                    // Purchase state 1 is PURCHASED and 2 is PENDING in the Billing library.
                    if(purchase.getPurchaseState() == 1){
                        if(purchase.getSkus().contains(BillingManager.TRIAL_YEARLY) || purchase.getSkus().contains(BillingManager.PREMIUM_MONTHLY) || purchase.getSkus().contains(BillingManager.PREMIUM_YEARLY)){
                            manager.settings.setFpsEnabled(true);
                            // Play Billing refunds purchases that are left unacknowledged for
                            // three days. Acknowledging an already acknowledged purchase is
                            // skipped.
                            if(!purchase.isAcknowledged()) {
                                String token = purchase.getPurchaseToken();
                                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                                manager.billingClient.acknowledgePurchase(params, manager.stateListener);
                            }

                            if(!manager.activity.isFinishing()) {
                                // Shows the purchase confirmation sheet through a back-stack transaction
                                PurchaseSuccessSheet dialogFragment = new PurchaseSuccessSheet();
                                Bundle args = new Bundle();
                                dialogFragment.setArguments(args);

                                // A fragment that has not been added has no tag, so this is null
                                // and the sheet is added without one.
                                String tag = dialogFragment.getTag();
                                try {
                                    FragmentTransaction newFragmentTransaction = ((AppCompatActivity) manager.activity).getSupportFragmentManager().beginTransaction();
                                    newFragmentTransaction.add(dialogFragment, tag);
                                    // isAddToBackStackAllowed is false only after
                                    // disallowAddToBackStack. The resulting exception is caught
                                    // below, as is a commit after the activity state is saved; in
                                    // both cases no sheet is shown.
                                    if (!newFragmentTransaction.isAddToBackStackAllowed()) {
                                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                                    }
                                    newFragmentTransaction.addToBackStack(null);
                                    newFragmentTransaction.commit();
                                } catch (IllegalStateException ignored) {}
                            }
                        }
                    } else if (purchase.getPurchaseState() == 2) {
                        // Unlike the other toasts, this one is not gated on the activity
                        // finishing.
                        Toast.makeText(manager.activity, R.string.purchase_pending, Toast.LENGTH_LONG).show();
                    }
                }else {
                    if(!manager.activity.isFinishing())
                        Toast.makeText(manager.activity, R.string.purchase_cannot_verify, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Delegates to AppUtils.verifyPurchase with the embedded key string. An IOException counts as
     * a failed check, returning false.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        boolean result = false;
        try {
            result = AppUtils.verifyPurchase("BASE64_LICENSE_KEY_PLACEHOLDER", signedData, signature);
        } catch (IOException ignored) {
        }
        return result;
    }
}
