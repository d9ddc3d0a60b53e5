/*
 * Closes the dialog held by a FolderRenameShowListener without renaming anything. Any exception
 * from dismiss is ignored.
 */
package app.browser;

import android.view.View;

import app.scanner.ui.browser.FolderRenameShowListener;

public class DialogDismissClickListener implements View.OnClickListener {
    public final FolderRenameShowListener dialogHolder;

    public DialogDismissClickListener(FolderRenameShowListener dialogHolder) {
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
