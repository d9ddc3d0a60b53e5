/*
 * The app's in-app billing client. It talks to the app store's billing service (store.BillingStore,
 * a stand-in: the store is not rebuilt) and hands each answer to the caller's listener later on
 * the main thread, as the store's service does. Setup must have finished before a purchase or an
 * inventory query, else they throw IabException.
 */
package app.pdfcreate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import camerascanner.photoscanner.pdfconverter.utils.IabException;

import java.util.List;
import java.util.Map;

import store.BillingStore;

public class BillingHelper {
    private static final String TAG = "BillingHelper";
    private static final int NOT_SET_UP = -1;

    /** The store listing's public key, kept as given; the stand-in store signs no purchase. */
    private final String signatureBase64;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean subscriptionsSupported;
    private boolean debugLogging;

    public BillingHelper(Context context, String base64PublicKey) {
        signatureBase64 = base64PublicKey;
    }

    public void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final SetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                subscriptionsSupported = BillingStore.isSubscriptionSupported();
                setupDone = true;
                listener.onSetupFinished(new IabResult(BillingStore.OK, "Setup successful."));
            }
        });
    }

    /** Drops the answers still on their way; the helper is not used afterwards. */
    public void dispose() {
        handler.removeCallbacksAndMessages(null);
        setupDone = false;
    }

    /**
     * The store answers a purchase without opening a screen of this app, so no activity result
     * belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isSubscriptionSupported() {
        return subscriptionsSupported;
    }

    public void launchPurchaseFlow(Activity act, final String sku, String itemType, List<String> oldSkus,
                                   int requestCode, final PurchaseFinishedListener listener,
                                   final String extraData) throws IabException {
        checkSetupDone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                int response = BillingStore.buy(sku, extraData);
                logDebug("Purchase of " + sku + ": response " + response);
                if (response == BillingStore.OK) {
                    listener.onPurchaseFinished(new IabResult(response, "Success"), new Purchase(sku, extraData));
                } else {
                    listener.onPurchaseFinished(new IabResult(response, "Purchase of " + sku + " not completed"), null);
                }
            }
        });
    }

    public void queryInventory(InventoryQueryListener listener) throws IabException {
        queryInventory(false, null, null, listener);
    }

    public void queryInventory(final boolean querySkuDetails, final List<String> moreItemSkus,
                               final List<String> moreSubsSkus, final InventoryQueryListener listener)
            throws IabException {
        checkSetupDone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                for (Map.Entry<String, String> owned : BillingStore.getOwned().entrySet()) {
                    inv.addPurchase(new Purchase(owned.getKey(), owned.getValue()));
                }
                if (querySkuDetails) {
                    addSkuDetails(inv, moreItemSkus);
                    addSkuDetails(inv, moreSubsSkus);
                }
                logDebug("Inventory: " + BillingStore.getOwned().keySet() + " owned");
                listener.onQueryInventoryFinished(new IabResult(BillingStore.OK, "Inventory refresh successful."), inv);
            }
        });
    }

    private void addSkuDetails(Inventory inv, List<String> skus) {
        if (skus == null) return;
        for (String sku : skus) {
            String price = BillingStore.getPrice(sku);
            if (price != null) inv.addSkuDetails(sku, new Subscription(price));
        }
    }

    private void checkSetupDone() throws IabException {
        if (!setupDone) throw new IabException(NOT_SET_UP, "Billing is not set up.");
    }

    private void logDebug(String msg) {
        if (debugLogging) Log.d(TAG, msg);
    }

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase info);
    }

    public interface InventoryQueryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
