/*
 * On any touch in the folder fragment's view, dismisses the shared snackbar from
 * CameraPermissionFragment's static field when one is set; a failure from dismiss is logged.
 */
package app.pdf.ui;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.MotionEvent;
import android.view.View;

import app.main.billing.CameraPermissionFragment;

public class ScanSnackbarTouchListener implements View.OnTouchListener {

    public final ImageFolderFragment folders;

    public ScanSnackbarTouchListener(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // remove snackbar on touch if exists
        BaseTransientBottomBar snackbar = CameraPermissionFragment.snackbar;
        if (snackbar != null) {
            try {
                snackbar.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the touched view and its parents keep handling the event.
        return false;
    }


}
