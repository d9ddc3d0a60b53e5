/*
 * Handles a dialog button by closing that dialog, and any exception from dismiss is swallowed.
 */
package app.pdf.ui;

import android.content.DialogInterface;

public class PdfFolderDialogDismissListener implements DialogInterface.OnClickListener {
    public final PdfFolderFragment owner;

    public PdfFolderDialogDismissListener(PdfFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
