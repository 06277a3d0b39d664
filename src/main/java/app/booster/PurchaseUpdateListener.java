package app.booster;

import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.privovia.gameboosterxfree.R;

import java.io.IOException;
import java.util.List;

/**
 * Handles purchase updates. A verified purchase of any of the three premium SKUs unlocks FPS
 * features; an unverified one only shows a message.
 */
public class PurchaseUpdateListener implements c.a.a.a.q {

    public final BillingManager billing;

    public PurchaseUpdateListener(BillingManager manager){
        this.billing = manager;
    }

    @Override
    public void a(c.a.a.a.o billingResult, List<Purchase> purchases) {
        // Nothing happens unless billingResult.a is 0 and a purchase list was given.
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                BillingManager manager = this.billing;
                if(verifyValidSignature(purchase.a, purchase.b)){
                    if(purchase.a() == 1){
                        // The SKU ids are the static values loaded by the BillingManager
                        // constructor, so matching depends on the preferences read at that time.
                        if(purchase.c().equals(BillingManager.TRIAL_YEARLY) || purchase.c().equals(BillingManager.PREMIUM_MONTHLY) || purchase.c().equals(BillingManager.PREMIUM_YEARLY)){
                            manager.settings.setFpsEnabled(true);
                            // A missing "acknowledged" field counts as acknowledged, so no
                            // acknowledgement is sent for it.
                            if(!purchase.c_4.optBoolean("acknowledged", true)) {
                                String token = purchase.b();
                                c.a.a.a.a_2 params = new c.a.a.a.a_2(null);
                                params.a = null;
                                params.b = token;
                                manager.billingClient.a(params, manager.stateListener);
                            }

                            if(!manager.activity.isFinishing()) {
                                // Shows the purchase confirmation sheet through a back-stack transaction
                                PurchaseSuccessSheet dialogFragment = new PurchaseSuccessSheet();
                                Bundle args = new Bundle();
                                dialogFragment.i0(args);

                                b.l.a.i fm = ((b.a.c.j) manager.activity).i();
                                String tag = dialogFragment.z;
                                try {
                                    b.l.a.j fragmentManager = (b.l.a.j) fm;
                                    b.l.a.a_2 newFragmentTransaction = new b.l.a.a_2(fragmentManager);
                                    newFragmentTransaction.f(0, dialogFragment, tag, 1);
                                    // If the transaction may not join the back stack, the
                                    // exception is caught and the sheet is not shown; the purchase
                                    // stays granted.
                                    if (!newFragmentTransaction.j_3) {
                                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                                    }
                                    newFragmentTransaction.i = true;
                                    newFragmentTransaction.k = null;
                                    newFragmentTransaction.d();
                                } catch (IllegalStateException ignored) {}
                            }
                        }
                    } else if (purchase.a() == 2) {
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
     * Any IOException during verification counts as an invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        boolean result = false;
        try {
            result = b.h.b.b_2.p0("BASE64_LICENSE_KEY_PLACEHOLDER", signedData, signature);
        } catch (IOException ignored) {
        }
        return result;
    }
}
