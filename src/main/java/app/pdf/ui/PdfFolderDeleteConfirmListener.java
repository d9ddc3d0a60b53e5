/*
 * Handles the positive button of PdfFolderFragment's delete confirmation. It removes every item in
 * items from disk, reloads the fragment's file list, ends the action mode and closes the
 * dialog.
 */
package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

import app.model.FileItem;

public class PdfFolderDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final PdfFolderFragment owner;
    public final ArrayList items;
    public final ActionMode mode;

    public PdfFolderDeleteConfirmListener(PdfFolderFragment owner, ArrayList items, ActionMode mode) {
        this.owner = owner;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is raw, so each element is cast to FileItem, and any other type throws
        // ClassCastException.
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            final FileItem item = (FileItem) iterator.next();

            if (item.isFolder()) {
                try {
                    File dir = new File(item.getPath());
                    // A directory item is removed recursively with everything under it. An
                    // IOException is logged and the loop moves on to the next item.
                    FileUtils.deleteDirectory(dir);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // The boolean result is ignored, so a file that cannot be removed stays on disk
                // and reappears after the reload.
                new File(item.getPath()).delete();
            }
        }
        // The reload runs after all deletions so the list shows the final state before the mode
        // closes.
        owner.loadFiles();
        mode.finish();
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
