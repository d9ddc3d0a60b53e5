/*
 * Dismisses the snackbar held in the static CameraPermissionFragment.snackbar whenever the
 * attached view is touched.
 */
package app.pdf.ui;

import android.support.design.widget.BaseTransientBottomBar;
import android.view.MotionEvent;
import android.view.View;

import app.main.billing.CameraPermissionFragment;

public class DismissSnackbarTouchListener implements View.OnTouchListener {
    public final PdfListFragment fragment;

    public DismissSnackbarTouchListener(PdfListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BaseTransientBottomBar snackbar = CameraPermissionFragment.snackbar;
        if (snackbar != null) {
            try {
                snackbar.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the touch unconsumed, so the view still scrolls or clicks as
        // usual.
        return false;
    }
}
