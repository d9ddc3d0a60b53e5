/*
 * Closes the create-folder dialog kept in the shared CreateFolderDialogListener without creating
 * anything; any exception from dismiss is ignored.
 */
package app.pdf.ui;

import android.view.View;

public class CancelFolderClickListener implements View.OnClickListener {

    public final CreateFolderDialogListener dialogHolder;

    public CancelFolderClickListener(CreateFolderDialogListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            dialogHolder.dialog.dismiss();
        } catch (Exception e) {

        }
    }
}
