/*
 * Runs when the billing helper finishes setup. On success it registers a receiver for
 * purchase-update broadcasts. It then asks the helper for an inventory covering the four
 * subscription SKUs and the lifetime SKU, with the activity's inventoryListener receiving the
 * result. A failed setup is only logged and registers no receiver.
 */
package app.main.billing;

import android.content.IntentFilter;
import android.util.Log;

import camerascanner.photoscanner.pdfconverter.activity.Activity_PremiumSub;
import camerascanner.photoscanner.pdfconverter.utils.IabBroadcastReceiver;
import camerascanner.photoscanner.pdfconverter.utils.IabException;
import app.pdfcreate.BillingHelper;
import app.pdfcreate.IabResult;

import java.util.ArrayList;

public class PremiumSetupListener implements BillingHelper.SetupFinishedListener {
    public final Activity_PremiumSub activity;

    public PremiumSetupListener(Activity_PremiumSub activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.v("Menu", "Problem setting up In-app Billing: " + result);
            return;
        }
        // Have we been disposed of in the meantime? If so, quit.
        if (Activity_PremiumSub.getBillingHelper(activity) == null) return;
        // Register for broadcasts about updated purchases.
        Activity_PremiumSub.setBroadcastReceiver(activity, new IabBroadcastReceiver(activity));
        // The receiver is stored on the activity before registration, so the same instance is what
        // getBroadcastReceiver hands to registerReceiver here.
        final IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        activity.registerReceiver(Activity_PremiumSub.getBroadcastReceiver(activity), broadcastFilter);

        Log.v("Menu", "INAPP BILLING SETUP COMPLETE: " + result);
        // ownedSkus lists the four subscription SKUs and managedSkus lists only the lifetime SKU;
        // the capacities 4 and 1 match those counts.
        final ArrayList<String> ownedSkus = new ArrayList<String>(4);
        ownedSkus.add("onemonthsubscription");
        ownedSkus.add("threemonth");
        ownedSkus.add("sixmonth");
        ownedSkus.add("oneyear");
        final ArrayList<String> managedSkus = new ArrayList<String>(1);
        managedSkus.add("scannerlifetime");
        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        try {
            // managedSkus is passed before ownedSkus. A thrown IabException is only printed, and
            // setup ends there.
            Activity_PremiumSub.getBillingHelper(activity).queryInventory(true, managedSkus,
                    ownedSkus, activity.inventoryListener);
        } catch (IabException e) {
            e.printStackTrace();
        }
    }
}
