/*
 * Deletes the FileItem at the menu handler's position once the user confirms, then removes it
 * from PdfListAdapter's list and refreshes. Here a directory item's own path is deleted, not its
 * parent. A file row is removed from the list only when delete returns true.
 */
package app.browser;

import android.content.DialogInterface;

import java.io.File;

import org.apache.commons.io.FileUtils;

import app.scanner.ui.browser.FolderMenuListener;

public class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FolderMenuListener menuHandler;

    public FolderDeleteConfirmListener(FolderMenuListener menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (PdfListAdapter.getItems(menuHandler.adapter).get(menuHandler.position).isFolder()) {
            try {
                // If deleteDirectory throws, the row stays in the list, and the dialog is still
                // dismissed below.
                FileUtils.deleteDirectory(new File(PdfListAdapter.getItems(menuHandler.adapter).get(menuHandler.position).getPath()));
                PdfListAdapter.getItems(menuHandler.adapter).remove(menuHandler.position);
                menuHandler.adapter.notifyDataSetChanged();
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {

            if (new File(PdfListAdapter.getItems(menuHandler.adapter).get(menuHandler.position).getPath()).delete()) {

                PdfListAdapter.getItems(menuHandler.adapter).remove(menuHandler.position);
                menuHandler.adapter.notifyDataSetChanged();
            }

        }

        // Any exception from dismiss is ignored. The file work is finished before this point.
        try {
            dialogInterface.dismiss();
        } catch (Exception ignored) {
        }
    }
}
