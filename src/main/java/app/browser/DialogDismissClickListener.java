/*
 * Closes the dialog held by a FolderRenameDialog without renaming anything. Any exception
 * from dismiss is ignored.
 */
package app.browser;

import android.view.View;

import app.scanner.ui.browser.FolderRenameDialog;

public class DialogDismissClickListener implements View.OnClickListener {
    public final FolderRenameDialog dialogHolder;

    public DialogDismissClickListener(FolderRenameDialog dialogHolder) {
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
