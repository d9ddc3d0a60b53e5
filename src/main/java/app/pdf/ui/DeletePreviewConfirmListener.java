/*
 * Deletes the chosen entries once the user confirms in the delete dialog, then refreshes the
 * fragment, ends the selection action mode and closes the dialog.
 */
package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import app.model.FileItem;

public class DeletePreviewConfirmListener implements DialogInterface.OnClickListener {

    public final ImageFragment fragment;
    /**
     * A raw list expected to hold FileItem objects; any other element type fails the cast in the
     * loop.
     */
    public final ArrayList items;
    public final ActionMode actionMode;

    public DeletePreviewConfirmListener(ImageFragment fragment, ArrayList items, ActionMode actionMode) {
        this.fragment = fragment;
        this.items = items;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        for (FileItem item : (ArrayList<FileItem>) items) {
            // For a folder item the path points inside the folder, so its parent directory is
            // removed along with everything in it.
            if (item.isFolder()) {
                //deletes folder
                try {
                    // linsUtils is told about the directory path before the directory is deleted.
                    linsUtils.refreshDirectoryCache(new File(item.getPath()).getParentFile().getAbsolutePath());
                    FileUtils.deleteDirectory(new File(item.getPath()).getParentFile());
                } catch (IOException e) {
                    // A failed folder delete is only logged, and the loop goes on to the remaining
                    // items.
                    e.printStackTrace();
                }
            } else {
                linsUtils.refreshFileCache(item.getPath());
                // The boolean result of delete is ignored.
                new File(item.getPath()).delete();
            }
        }
        fragment.refreshFiles();
        // The action mode ends after the refresh, so it closes once the list already reflects the
        // deletions.
        actionMode.finish();
        try {
            dialogInterface.dismiss();
        } catch (Exception e) {

        }
    }
}
