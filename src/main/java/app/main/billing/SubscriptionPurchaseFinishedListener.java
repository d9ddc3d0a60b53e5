/*
 * Completes a subscription purchase. The result is dropped if the helper is gone, and failed or
 * unverified purchases get a toast. For any of the four subscription SKUs, ads are marked removed
 * and the app returns to MainActivity. It follows the same steps as
 * PremiumPurchaseFinishedListener but accepts the subscription SKUs instead of the lifetime one.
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

public class SubscriptionPurchaseFinishedListener implements BillingHelper.PurchaseFinishedListener {
    public final Activity_PremiumSub activity;

    public SubscriptionPurchaseFinishedListener(Activity_PremiumSub activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(final IabResult result, final Purchase info) {
        if (Activity_PremiumSub.getBillingHelper(activity) == null) return;
        if (result.isFailure()) {
            Toast.makeText(activity, R.string.purchaseerrr, Toast.LENGTH_SHORT).show();
            return;
        }
        // finishTask returns whether the purchase is accepted; nothing below runs when it is
        // false.
        final boolean verified = activity.finishTask(info);
        if (!verified) {
            Toast.makeText(activity, R.string.verficationfail, Toast.LENGTH_SHORT).show();
            return;
        }
        // A verified purchase with any other SKU, such as scannerlifetime, ends here with no toast
        // or navigation.
        if (info.getSku().equals("onemonthsubscription") || info.getSku().equals("threemonth") || info.getSku().equals("sixmonth") || info.getSku().equals("oneyear")) {

            Toast.makeText(activity, R.string.thsaksforsub, Toast.LENGTH_SHORT).show();
            // The static adsRemoved flag is set before MainActivity is started and this screen is
            // finished.
            linsUtils.adsRemoved = true;
            final Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
