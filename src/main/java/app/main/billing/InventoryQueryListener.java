/*
 * Receives the inventory asked for during billing setup and turns it into the activity's
 * subscription list. That list is then handed to updatePrices.
 */
package app.main.billing;

import camerascanner.photoscanner.pdfconverter.activity.Activity_PremiumSub;
import app.pdfcreate.BillingHelper;
import app.pdfcreate.IabResult;
import app.pdfcreate.Inventory;

import java.util.ArrayList;

public class InventoryQueryListener implements BillingHelper.InventoryQueryListener {
    public final Activity_PremiumSub activity;

    public InventoryQueryListener(Activity_PremiumSub activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory thisinv) {
        // Nothing changes if the helper is gone or the query failed, so any earlier list stays in
        // place.
        if (Activity_PremiumSub.getBillingHelper(activity) == null) return;
        if (result.isFailure()) {
            return;
        }
        // A fresh list replaces the old one and then gets five entries in fixed order: one month
        // at index 0, then three months, six months, one year, and lifetime at index 4.
        Activity_PremiumSub.setSubscriptions(activity, new ArrayList<>());
        try {
            Activity_PremiumSub.getSubscriptions(activity).add(thisinv.getSkuDetails("onemonthsubscription"));
            Activity_PremiumSub.getSubscriptions(activity).add(thisinv.getSkuDetails("threemonth"));
            Activity_PremiumSub.getSubscriptions(activity).add(thisinv.getSkuDetails("sixmonth"));
            Activity_PremiumSub.getSubscriptions(activity).add(thisinv.getSkuDetails("oneyear"));
            Activity_PremiumSub.getSubscriptions(activity).add(thisinv.getSkuDetails("scannerlifetime"));
            Activity_PremiumSub.updatePrices(activity, Activity_PremiumSub.getSubscriptions(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
