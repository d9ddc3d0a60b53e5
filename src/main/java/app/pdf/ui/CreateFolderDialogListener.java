/*
 * Wires the create-folder dialog's buttons once the dialog is shown. It also serves as the shared
 * holder of the folder fragment, the dialog and the name input, which both button listeners read.
 */
package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

public class CreateFolderDialogListener implements DialogInterface.OnShowListener {

    public final ImageFolderFragment folders;
    public final AlertDialog dialog;
    public final EditText nameInput;

    public CreateFolderDialogListener(ImageFolderFragment folders, AlertDialog dialog, EditText nameInput) {
        this.folders = folders;
        this.dialog = dialog;
        this.nameInput = nameInput;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // getButton returns the buttons only after the dialog is shown, which is why this runs in
        // onShow. Replacing the positive button's listener stops AlertDialog from closing itself
        // on click, so CreateFolderClickListener decides when to dismiss.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        negativeButton.setOnClickListener(new CancelFolderClickListener(this));
        positiveButton.setOnClickListener(new CreateFolderClickListener(this));

    }
}
