/*
 * Dismisses the snackbar created by the owning PdfFolderFragment when the view is touched. It
 * returns false so the touch goes on to the view's normal handling.
 */
package app.pdf.ui;

import android.view.MotionEvent;
import android.view.View;

public class DismissDialogTouchListener implements View.OnTouchListener {
    public final PdfFolderFragment owner;

    public DismissDialogTouchListener(PdfFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.snackbarCreated != null) {
            owner.snackbarCreated.dismiss();
        }
        return false;
    }
}
