/*
 * Wires the folder-creation dialog's buttons once it is shown: the negative button gets
 * CancelDialogClickListener and the positive button gets CreateDirClickListener.
 */
package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

class DirDialogShowListener implements DialogInterface.OnShowListener {
    final ImageFragment owner;
    final AlertDialog dialog;
    final EditText nameEdit;

    DirDialogShowListener(ImageFragment owner, AlertDialog dialog, EditText nameEdit) {
        this.owner = owner;
        this.dialog = dialog;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The buttons exist only once the dialog is shown, which is why the wiring happens here.
        Button positiveButton = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelDialogClickListener(this));
        // Replacing the positive button's listener stops the dialog from closing on its own, so
        // name errors stay visible until CreateDirClickListener dismisses it.
        positiveButton.setOnClickListener(new CreateDirClickListener(this));
    }

}
