/*
 * Click listener that starts the "oneyear" subscription purchase by passing that SKU to
 * Activity_PremiumSub.startPurchaseFlow for the held activity.
 */
package app.main.billing;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.Activity_PremiumSub;

public class OneYearClickListener implements View.OnClickListener {
    public final Activity_PremiumSub activity;

    public OneYearClickListener(Activity_PremiumSub activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity_PremiumSub.startPurchaseFlow(activity, "oneyear");
    }
}
