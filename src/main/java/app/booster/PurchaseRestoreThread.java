/*
 * Started by BillingConnector after setup. It runs the owned-subscriptions query on this worker
 * thread, then moves the result onto the manager's handler so that purchase handling runs there
 * and not on the worker.
 */
package app.booster;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

/**
 * Queries the owned subscriptions and hands them to the purchase-update handling on the
 * manager's handler.
 */
public class PurchaseRestoreThread extends Thread {

    public final BillingManager manager;

    public PurchaseRestoreThread(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // A synchronous call, which is why it runs inside run and not on the caller's thread.
        final Purchase.PurchasesResult result = manager.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // A new PurchaseUpdateListener handles restored purchases the same way as a live
                // purchase update.
                new PurchaseUpdateListener(manager).onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
            }
        });
    }
}
