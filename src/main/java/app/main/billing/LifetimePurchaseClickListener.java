/*
 * Click listener that starts the one-time "scannerlifetime" purchase as an "inapp" item, with the
 * activity's consumeListener receiving the outcome.
 */
package app.main.billing;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_PremiumSub;
import camerascanner.photoscanner.pdfconverter.utils.IabException;

public class LifetimePurchaseClickListener implements View.OnClickListener {
    public final Activity_PremiumSub activity;

    public LifetimePurchaseClickListener(Activity_PremiumSub activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The helper's isSubscriptionSupported result gates this flow. When it is false, a toast
        // is shown and nothing is launched.
        if (!Activity_PremiumSub.getBillingHelper(activity).isSubscriptionSupported()) {
            Toast.makeText(activity, R.string.notsupportsubscription, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Request code 911 identifies this flow. The launching activity is taken from the
            // clicked view's context, and the payload string is empty.
            Activity_PremiumSub.getBillingHelper(activity).launchPurchaseFlow((Activity) view.getContext(), "scannerlifetime", "inapp", null, 911,
                    activity.consumeListener, "");
        } catch (IabException e) {
            e.printStackTrace();
        }
    }
}
