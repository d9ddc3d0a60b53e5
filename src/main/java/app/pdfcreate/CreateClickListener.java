/*
 * Checks the name typed in the dialog, then starts PDF creation. An empty name, or a name whose
 * .pdf already exists in linsUtils.pdfDirectory, sets an error on the field and leaves the dialog
 * open. Otherwise PdfCreator.startCreate runs with the owner's image paths and a
 * ToastResultListener, and the dialog is dismissed.
 */
package app.pdfcreate;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

public class CreateClickListener implements View.OnClickListener {

    public final PdfDialogShowListener owner;
    public final EditText nameField;

    public CreateClickListener(PdfDialogShowListener owner, EditText nameField) {
        this.owner=owner;
        this.nameField=nameField;
    }


    @Override
    public void onClick(View v) {
        final String name = nameField.getText().toString();
        if (name != null) {
            if (name.length() > 0 ) {
                File file = new File(linsUtils.pdfDirectory
                        + name + ".pdf");
                // Existing files are not overwritten from here: the name scan is rejected when
                // pdfDirectory followed by scan.pdf already exists.
                if (file.exists()) {
                   nameField.setError(owner.context.getString(R.string.file_alredy_xist));
                } else {
                // Creation is asynchronous, so the dialog closes at once and the toast shows
                // later.
                PdfCreator.getInstance(owner.context).startCreate(name,owner.imagePaths,new ToastResultListener(this));
                    try {
                        if (!((Activity) owner.context).isFinishing() && owner.dialog != null) {
                            try {
                                owner.dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {

                    }

                }
            } else {
                nameField.setError(owner.context.getString(R.string.entr_nam));
            }
        }

    }
}
