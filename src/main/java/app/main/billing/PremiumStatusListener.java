/*
 * Receives the result of an inventory query and decides whether ads are removed. It looks up five
 * known product ids, and the shared static linsUtils.adsRemoved becomes true if any owned purchase
 * passes activity.runTask. The navigation premium entry and the premium badge are then shown or
 * hidden to match. When ads stay on, a native ad is also loaded into the activity's ad container.
 */
package app.main.billing;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import app.ads.AdHelper;
import app.pdfcreate.BillingHelper;
import app.pdfcreate.IabResult;
import app.pdfcreate.Inventory;
import app.pdfcreate.Purchase;

/**
 * Shows or hides the premium UI depending on the owned purchases
 */
public class PremiumStatusListener implements BillingHelper.InventoryQueryListener {
    public final MainActivity activity;

    public PremiumStatusListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        try {
            // A null helper is treated as billing no longer being active, so the result is dropped
            // without touching any state or UI.
            if (activity.billingHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            // Look up the subscriptions and the lifetime purchase
            Purchase remove_ads_sub = inv.getPurchase("onemonthsubscription");
            Purchase remove_ads_sub_3 = inv.getPurchase("threemonth");
            Purchase remove_ads_sub_6 = inv.getPurchase("sixmonth");
            Purchase remove_ads_sub_year = inv.getPurchase("oneyear");

            Purchase remove_ads_life = inv.getPurchase("scannerlifetime");

            // The OR short-circuits: runTask is called on each owned purchase in the order written
            // and stops at the first that returns true. If none is owned or none passes,
            // adsRemoved ends false.
            linsUtils.adsRemoved = ((remove_ads_sub != null) && activity.runTask(remove_ads_sub)) || ((remove_ads_sub_3 != null) && activity.runTask(remove_ads_sub_3)) ||
                    ((remove_ads_sub_6 != null) && activity.runTask(remove_ads_sub_6)) || ((remove_ads_sub_year != null) && activity.runTask(remove_ads_sub_year)) || ((remove_ads_life != null && activity.runTask(remove_ads_life)));

            if (!linsUtils.adsRemoved) {
                AdHelper.loadNativeAd(activity, false, true, true, activity.adView);
                MainActivity.getNavigationView(activity).getMenu().findItem(R.id.nav_premium).setVisible(true);
                activity.findViewById(R.id.img_premium_badge).setVisibility(View.GONE);
            } else {
                MainActivity.getNavigationView(activity).getMenu().findItem(R.id.nav_premium).setVisible(false);
                activity.findViewById(R.id.img_premium_badge).setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
