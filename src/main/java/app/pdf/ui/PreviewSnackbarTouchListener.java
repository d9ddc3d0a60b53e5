/*
 * On any touch, dismisses the snackbar held in CameraPermissionFragment's static field if one is
 * set, logging any failure from dismiss.
 */
package app.pdf.ui;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.MotionEvent;
import android.view.View;

import app.main.billing.CameraPermissionFragment;

public class PreviewSnackbarTouchListener implements View.OnTouchListener {

    public final ImageFragment fragment;

    public PreviewSnackbarTouchListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        BaseTransientBottomBar snackbar = CameraPermissionFragment.snackbar;
        if (snackbar != null) {
            try {
                snackbar.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
