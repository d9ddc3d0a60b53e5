/*
 * Deletes the items confirmed in the folder fragment's delete dialog, then reloads the folder
 * list, ends the selection action mode and closes the dialog.
 */
package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import app.model.FileItem;

public class DeleteFilesConfirmListener implements DialogInterface.OnClickListener {

    public final ImageFolderFragment folders;
    public final ArrayList items;
    public final ActionMode actionMode;

    public DeleteFilesConfirmListener(ImageFolderFragment folders, ArrayList items, ActionMode actionMode) {
        // used to delete files
        this.folders = folders;
        this.items = items;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        for (FileItem item : (ArrayList<FileItem>) items) {
            if (item.isFolder()) {
                //deletes folder
                try {
                    // For a folder item, the parent directory of its path is removed with all its
                    // contents. An IOException is logged and the remaining items are still
                    // processed.
                    FileUtils.deleteDirectory(new File(item.getPath()).getParentFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Unlike DeletePreviewConfirmListener, nothing is notified before deleting, and
                // the delete result is ignored.
                new File(item.getPath()).delete();
            }
        }
        // The list is reloaded before the mode is finished, so it already reflects the deletions
        // when selection mode closes.
        folders.reloadFolderList();
        actionMode.finish();
        try {
            dialogInterface.dismiss();
        } catch (Exception e) {

        }
    }
}
