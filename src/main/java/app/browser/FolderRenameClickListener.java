/*
 * Checks and applies a rename typed into the dialog held by a FolderRenameShowListener, for the
 * FileItem at the handler's position in PdfListAdapter. A file keeps its directory and extension.
 * On success the PdfListAdapter change listener is told and the dialog closes. On a name clash or
 * empty input, an error appears on the field and the dialog stays open.
 */
package app.browser;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import app.scanner.ui.browser.FolderRenameShowListener;

public class FolderRenameClickListener implements View.OnClickListener {
    public final FolderRenameShowListener dialogHolder;

    public FolderRenameClickListener(FolderRenameShowListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View v) {
        // An empty name sets an error and leaves the dialog open.
        if (dialogHolder.input.getText().length() > 0) {
                if (!PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).isFolder()) {
                    // For example, /d/report.pdf with 'q1' typed targets /d/q1.pdf. If that path
                    // already exists, an error is shown instead.
                    if (!(new File(new File(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath()).getParent() + "/" + dialogHolder.input.getText().toString() + "." + FilenameUtils.getExtension(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath()))).exists()) {
                        // The cache call gets the old path and runs before the rename.
                        linsUtils.refreshFileCache(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath());

                        new File(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath()).renameTo(new File(new File(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath()).getParent() + "/" + dialogHolder.input.getText().toString() + "." + FilenameUtils.getExtension(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath())));

                        // Lets the list's owner reload it after the file has moved.
                        PdfListAdapter.getListener(dialogHolder.menuListener.adapter).onActionRequested();
                        // Any exception from dismiss is ignored, because the rename is already
                        // done.
                        try {
                            dialogHolder.dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    } else {
                        dialogHolder.input.setError(PdfListAdapter.getContext(dialogHolder.menuListener.adapter).getString(R.string.file_alredy_xist));
                    }
                } else {
                    if (!(new File(new File(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath()).getParent() + "/" + dialogHolder.input.getText().toString())).exists()) {
                        // A directory item's own path is moved to its own parent plus the typed
                        // name, as a file is.
                        new File(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath()).renameTo(new File(new File(PdfListAdapter.getItems(dialogHolder.menuListener.adapter).get(dialogHolder.menuListener.position).getPath()).getParent() + "/" + dialogHolder.input.getText().toString()));
                        PdfListAdapter.getListener(dialogHolder.menuListener.adapter).onActionRequested();

                        try {
                            dialogHolder.dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    } else {
                        // A name clash for a directory sets an error, and nothing is moved.
                        dialogHolder.input.setError(PdfListAdapter.getContext(dialogHolder.menuListener.adapter).getString(R.string.diralredyexist));
                    }
                }
        } else {
            dialogHolder.input.setError(PdfListAdapter.getContext(dialogHolder.menuListener.adapter).getString(R.string.entr_nam));
        }
    }
}
