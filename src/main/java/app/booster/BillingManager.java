/*
 * Builds a Play Billing client bound to one activity, sending purchase updates to a
 * PurchaseUpdateListener and connection results to a BillingConnector. Before building, the
 * constructor overwrites the three static product IDs with values from stored preferences, falling
 * back to the built-in defaults. PurchaseUpdateListener matches purchases against these static
 * IDs, so they always hold what the most recently built manager read.
 */
package app.booster;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.privovia.gameboosterxfree.RAMBooster;

public class BillingManager {

    public BillingClient billingClient = null;
    public long lastQueryTime = 0, lastConnectTime = 0;
    public Activity activity;
    public Context context;
    public Preferences settings;
    /**
     * Static and reassigned by every constructor call, so all managers and listeners share one set
     * of IDs.
     */
    public static String TRIAL_YEARLY = "gamebooster_premium_v1_trial_3d_yearly",
            PREMIUM_MONTHLY = "gamebooster_premium_v1_trial_0d_monthly",
            PREMIUM_YEARLY = "gamebooster_premium_v1_trial_0d_yearly";
    public Handler handler;

    /**
     * Passed to acknowledgePurchase by PurchaseUpdateListener; the acknowledgement result is
     * ignored.
     */
    public AcknowledgePurchaseResponseListener stateListener = new AcknowledgePurchaseResponseListener(){
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {}
    };

    public boolean initialized = false;

    public BillingManager(final Activity activity, final Context context) {
        initialized = false;
        this.activity = activity;
        this.context = context;
        // The context must be the RAMBooster application, or this cast throws ClassCastException.
        this.settings = ((RAMBooster) context).getSettings();
        TRIAL_YEARLY = settings.prefs.getString("KEY_PREMIUM_TRIAL_SKUghchg", "gamebooster_premium_v1_trial_3d_yearly");
        PREMIUM_MONTHLY = settings.prefs.getString("KEY_PREMIUM_MONTHLY_SKUgiuyg", "gamebooster_premium_v1_trial_0d_monthly");
        PREMIUM_YEARLY = settings.prefs.getString("KEY_PREMIUM_YEARLY_SKUvyuv", "gamebooster_premium_v1_trial_0d_yearly");
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one, such as the main thread.
        handler = new Handler();

        Context clientContext = this.context;
        PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener(this);
        if (clientContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        BillingClient client = BillingClient.newBuilder(clientContext).setListener(purchaseUpdateListener).enablePendingPurchases().build();
        // Stored before connecting so the connector and the purchase listener can reach the client
        // through this manager.
        this.billingClient = client;

        startConnection(client, new BillingConnector(this));
    }

    // Binds the billing client to the Play Store billing service and reports the result to the connector
    private void startConnection(BillingClient client, BillingConnector connector){
        client.startConnection(connector);
    }
}
