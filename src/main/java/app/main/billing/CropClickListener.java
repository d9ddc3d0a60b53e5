/*
 * Click listener for the crop button. With a valid crop it shows a blocking progress dialog and
 * schedules CropStartRunnable; otherwise it shows a toast.
 */
package app.main.billing;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.CropActivity;

public class CropClickListener implements View.OnClickListener {
    public final CropActivity activity;

    public CropClickListener(final CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.cropView.isValid()) {
            // The dialog is stored on the activity and cannot be cancelled by back or outside
            // touches, so the user waits for the crop.
            activity.progressDialog = new Dialog(activity);
            activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.progressDialog.setContentView(R.layout.dialog_progress);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
            // The 100 ms delay lets the dialog be drawn before CropStartRunnable runs on the same
            // main thread.
            v.postDelayed(new CropStartRunnable(this), 100L);
        } else {
            Toast.makeText(activity, "cannot crop correctly", Toast.LENGTH_SHORT).show();
        }
    }
}
