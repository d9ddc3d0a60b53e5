/*
 * Wires the create-folder dialog's buttons once it is shown, and shares its dialog, input field
 * and host fragment with both click listeners.
 */
package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText input;

    public final PdfListFragment host;

    public DialogShowListener(PdfListFragment host, AlertDialog dialog, EditText input) {
        this.host = host;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Setting the listeners after show lets the positive click check the name without the
        // dialog closing itself; the negative button just dismisses.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissClickListener(this));
        positiveButton.setOnClickListener(new PdfListCreateFolderClickListener(this));
    }
}
