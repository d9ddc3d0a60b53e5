/*
 * Click listener that dismisses the dialog held in the dialog field of the given
 * RenameDialogShowListener. Any exception thrown by dismiss is silently ignored.
 */
package app.browser;

import android.view.View;

/**
 * Click listener that dismisses the dialog
 */

public class DialogDismissListener implements View.OnClickListener {
    public final RenameDialogShowListener showListener;

    public DialogDismissListener(RenameDialogShowListener renameDialogShowListener) {
        this.showListener = renameDialogShowListener;
    }

    @Override
    public void onClick(View view) {

        try {
            showListener.dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
