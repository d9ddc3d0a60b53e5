/*
 * Handles the end of the lifetime purchase flow. It drops the result if the billing helper is gone
 * and toasts on a failed or unverified purchase. For the "scannerlifetime" SKU it marks ads as
 * removed and returns to MainActivity.
 */
package app.main.billing;

import android.content.Intent;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_PremiumSub;
import camerascanner.photoscanner.pdfconverter.activity.MainActivity;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;
import app.pdfcreate.BillingHelper;
import app.pdfcreate.IabResult;
import app.pdfcreate.Purchase;

public class PremiumPurchaseFinishedListener implements BillingHelper.PurchaseFinishedListener {
    public final Activity_PremiumSub activity;

    public PremiumPurchaseFinishedListener(Activity_PremiumSub activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase info) {
        // A null helper means the activity's billing was torn down, so the result is dropped
        // without any message.
        if (Activity_PremiumSub.getBillingHelper(activity) == null)
            return;
        if (result.isFailure()) {
            Toast.makeText(activity, R.string.purchaseerrr, Toast.LENGTH_SHORT).show();
            return;
        }
        final boolean verified = activity.finishTask(info);
        if (!verified) {
            Toast.makeText(activity, R.string.verficationfail, Toast.LENGTH_SHORT).show();
            return;
        }
        // Other verified SKUs pass through silently, with no toast and no navigation.
        if (info.getSku().equals("scannerlifetime")) {
            Toast.makeText(activity, R.string.thsaksforsub, Toast.LENGTH_SHORT).show();

            linsUtils.adsRemoved = true;
            final Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK with CLEAR_TOP brings MainActivity to the front and clears activities above
            // it; this screen is then finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
