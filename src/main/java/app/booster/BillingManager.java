package app.booster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;

import com.privovia.gameboosterxfree.RAMBooster;

import java.util.List;

public class BillingManager {

    public c.a.a.a.d_2 billingClient = null;
    public long lastQueryTime = 0, lastConnectTime = 0;
    public Activity activity;
    public Context context;
    public Preferences settings;
    /**
     * These are static so PurchaseUpdateListener can compare purchases against them. Each
     * constructor overwrites them from preferences, falling back to these same ids.
     */
    public static String TRIAL_YEARLY = "gamebooster_premium_v1_trial_3d_yearly",
            PREMIUM_MONTHLY = "gamebooster_premium_v1_trial_0d_monthly",
            PREMIUM_YEARLY = "gamebooster_premium_v1_trial_0d_yearly";
    public Handler handler;

    public c.a.a.a.b_2 stateListener = new c.a.a.a.b_2(){};

    public boolean initialized = false;

    public BillingManager(final Activity activity, final Context context) {
        initialized = false;
        this.activity = activity;
        this.context = context;
        this.settings = ((RAMBooster) context).getSettings();
        TRIAL_YEARLY = settings.prefs.getString("KEY_PREMIUM_TRIAL_SKUghchg", "gamebooster_premium_v1_trial_3d_yearly");
        PREMIUM_MONTHLY = settings.prefs.getString("KEY_PREMIUM_MONTHLY_SKUgiuyg", "gamebooster_premium_v1_trial_0d_monthly");
        PREMIUM_YEARLY = settings.prefs.getString("KEY_PREMIUM_YEARLY_SKUvyuv", "gamebooster_premium_v1_trial_0d_yearly");
        // A no-argument Handler binds to the current thread's Looper, so the manager must be
        // created on a thread that has one.
        handler = new Handler();

        Context clientContext = this.context;
        PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener(this);
        if (clientContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        c.a.a.a.j client = new c.a.a.a.j(clientContext, 0, 0, true, purchaseUpdateListener);
        this.billingClient = client;

        startConnection(client, new BillingConnector(this));
    }

    // Binds the billing client to the Play Store billing service and reports the result to the connector
    private void startConnection(c.a.a.a.j client, BillingConnector connector){
        // client.a tracks connection state: 1 while connecting and 3 once closed, per the messages
        // below. A closed client cannot connect again.
        if(client.g()) {
            c.a.a.b.a_2.f("BillingClient", "Service connection is valid. No need to re-initialize.");
            connector.a(c.a.a.a.p.l);
        } else if(client.a == 1) {
            c.a.a.b.a_2.g("BillingClient", "Client is already in the process of connecting to billing service.");
            connector.a(c.a.a.a.p.d);
        } else if(client.a == 3) {
            c.a.a.b.a_2.g("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            connector.a(c.a.a.a.p.m);
        } else {
            // Marked as connecting before the bind, so a concurrent call takes the
            // already-connecting branch.
            client.a = 1;
            c.a.a.a.c_2 broadcastManager = client.d;
            c.a.a.a.c_2.b_2 receiver = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // receiver.b prevents registering the purchases-updated receiver twice.
            if (!receiver.b){
                context.registerReceiver(broadcastManager.b, intentFilter);
                receiver.b = true;
            }

            c.a.a.b.a_2.f("BillingClient", "Starting in-app billing setup.");
            client.i = client.new h_2(connector, null);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            List<ResolveInfo> resolveInfos = client.e.getPackageManager().queryIntentServices(intent, 0);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                // Only the first matching service is used, and only if it belongs to
                // com.android.vending and has a class name.
                ServiceInfo serviceInfo = resolveInfos.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    if (!"com.android.vending".equals(packageName) || className == null) {
                        c.a.a.b.a_2.g("BillingClient", "The device doesn't have valid Play Store.");
                    } else {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent intent0 = new Intent(intent);
                        intent0.setComponent(component);
                        intent0.putExtra("playBillingLibraryVersion", client.b);
                        // Flag 1 is Context.BIND_AUTO_CREATE. A successful bind returns without
                        // reporting anything to the connector here.
                        if (client.e.bindService(intent0, client.i, 1)) {
                            c.a.a.b.a_2.f("BillingClient", "Service was bonded successfully.");
                            return;
                        }

                        c.a.a.b.a_2.g("BillingClient", "Connection to Billing service is blocked.");
                    }
                }
            }

            // Every failed path resets the state to 0, so a later attempt can connect again.
            client.a = 0;
            c.a.a.b.a_2.f("BillingClient", "Billing service unavailable on device.");
            connector.a(c.a.a.a.p.c_4);
        }
    }
}
