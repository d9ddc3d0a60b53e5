/*
 * Click listener that sets RESULT_CANCELED and then finishes CropActivity, so the caller receives
 * the cancellation.
 */
package app.main.billing;

import android.app.Activity;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.CropActivity;

public class CropCancelClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropCancelClickListener(final CropActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(final View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
