/*
 * Continues billing start-up once the helper reports its setup result. Only on success, and only
 * while the activity still holds a helper, it stores and registers a receiver for the
 * purchases-updated broadcast. It then starts an asynchronous inventory query whose result goes to
 * activity.billingListener.
 */
package app.main.billing;

import android.content.IntentFilter;

import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.IabBroadcastReceiver;

import app.pdfcreate.BillingHelper;
import app.pdfcreate.IabResult;

/**
 * Billing Service Connection Listener
 */
public class BillingSetupListener implements BillingHelper.SetupFinishedListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            return;
        }
        // Have we been disposed of in the meantime? If so, quit.
        if (activity.billingHelper == null) return;

        // Register for broadcast messages about updated purchases.
        MainActivity.setBroadcastReceiver(activity, new IabBroadcastReceiver(activity));
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        activity.registerReceiver(MainActivity.getBroadcastReceiver(activity), broadcastFilter);

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        try {
            // An exception from starting the query is only printed, and the receiver registered
            // above stays registered.
            activity.billingHelper.queryInventory(activity.billingListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
