/*
 * Checks the folder name typed into the create-folder dialog. A non-empty name that is not taken
 * becomes a new directory, after which the folder list is refreshed and the dialog closed.
 * Otherwise an error is shown on the input and the dialog stays open.
 */
package app.pdf.ui;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CreateFolderClickListener implements View.OnClickListener {

    public final CreateFolderDialogListener dialogHolder;

    public CreateFolderClickListener(CreateFolderDialogListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View view) {
        String newName = dialogHolder.nameInput.getText().toString();
        if (newName != null) {
            if (newName.length() > 0) {
                // Scan folders are one level deep, so "Bills" is made beside the current folder,
                // in the parent of getFolderPath().
                if (!new File(new File(dialogHolder.folders.getFolderPath()).getParent(), newName).exists()) {
                    // The mkdir result is not checked, so the list is reloaded and the dialog
                    // closed even if creation fails.
                    new File(new File(dialogHolder.folders.getFolderPath()).getParent(), newName).mkdir();
                    dialogHolder.folders.reloadFolderList();
                    // The home tab lists the new folder, as it does after a move.
                    EventBus.getDefault().post("filedlted");
                    try {
                        dialogHolder.dialog.dismiss();
                    } catch (Exception e) {

                    }
                } else {
                    dialogHolder.nameInput.setError(dialogHolder.folders.getString(R.string.diralredyexist));
                }
            } else {
                dialogHolder.nameInput.setError(dialogHolder.folders.getString(R.string.enterdirname));
            }
        }
    }
}
