/*
 * Closes the dialog held by a RenameDialogShowListener2 without renaming anything. Any exception
 * from dismiss is ignored.
 */
package app.browser;

import android.view.View;

public class DialogDismissClickListener implements View.OnClickListener {
    public final RenameDialogShowListener2 dialogHolder;

    public DialogDismissClickListener(RenameDialogShowListener2 dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View v) {
        try {
            dialogHolder.dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
