/*
 * Closes the dialog whichever button was pressed, discarding any exception from dismiss; the
 * stored folder fragment is not used.
 */
package app.pdf.ui;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final ImageFolderFragment folders;

    public CancelDialogListener(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            dialogInterface.dismiss();
        } catch (Exception e) {

        }
    }
}
