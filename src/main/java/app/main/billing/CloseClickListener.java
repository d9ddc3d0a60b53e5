/*
 * Click listener that finishes the held Activity_PremiumSub, closing the premium screen without
 * starting or changing any purchase.
 */
package app.main.billing;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.Activity_PremiumSub;

public class CloseClickListener implements View.OnClickListener {
    public final Activity_PremiumSub activity;

    public CloseClickListener(Activity_PremiumSub activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
