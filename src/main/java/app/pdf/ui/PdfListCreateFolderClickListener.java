/*
 * Positive-button handler of the create-folder dialog: it checks the typed name, creates the
 * folder under linsUtils.pdfDirectory and refreshes the PDF list.
 */
package app.pdf.ui;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

public class PdfListCreateFolderClickListener implements View.OnClickListener {
    public final DialogShowListener dialogHolder;

    public PdfListCreateFolderClickListener(DialogShowListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View view) {
        String folderName = dialogHolder.input.getText().toString();
        if (folderName != null) {
            if (folderName.length() > 0) {
                // The name is appended directly to pdfDirectory with no separator added; if that
                // path already exists, the dialog stays open with an already-exists error.
                if (!new File(linsUtils.pdfDirectory + folderName).exists()) {
                    // If mkdir fails, mkdirs is tried, which also creates any missing parent
                    // directories.
                    if (!new File(linsUtils.pdfDirectory + folderName).mkdir()) {
                        new File(linsUtils.pdfDirectory + folderName).mkdirs();
                    }
                    PdfListFragment.loadFilesOf(dialogHolder.host);
                    try {
                        dialogHolder.dialog.dismiss();
                    } catch (Exception e) {
                    }
                    return;
                }
                dialogHolder.input.setError(dialogHolder.host.getString(R.string.diralredyexist));
            } else {
                // An empty name sets an error on the input and keeps the dialog open.
                dialogHolder.input.setError(dialogHolder.host.getString(R.string.enterdirname));
            }
        }
    }
}
