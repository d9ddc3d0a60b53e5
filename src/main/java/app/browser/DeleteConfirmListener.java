/*
 * Deletes the adapter row at the menu handler's position after the user confirms. A folder row
 * stores the path of a file inside the folder, so the whole parent directory is removed. A file
 * row deletes only that file. Once deleted, the entry is taken out of the adapter's live list and
 * the adapter is notified; the dialog is closed either way.
 */
package app.browser;

import android.content.DialogInterface;

import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;


public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FileMenuListener menuHandler;

    public DeleteConfirmListener(FileMenuListener menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (ImageAdapter.getItems(menuHandler.adapter).get(menuHandler.position).isFolder()) {
            try {
                // The cache is refreshed for the directory's absolute path before the directory is
                // removed.
                linsUtils.refreshDirectoryCache(new File(ImageAdapter.getItems(menuHandler.adapter).get(menuHandler.position).getPath()).getParentFile().getAbsolutePath());
                FileUtils.deleteDirectory(new File(ImageAdapter.getItems(menuHandler.adapter).get(menuHandler.position).getPath()).getParentFile());
                // This is reached only if deleteDirectory did not throw, so a failed delete keeps
                // the row in the list.
                ImageAdapter.getItems(menuHandler.adapter).remove(menuHandler.position);
                menuHandler.adapter.notifyDataSetChanged();
            } catch (IOException e) {

                // After an IOException the row stays in the list and the dialog still closes
                // below.
                e.printStackTrace();
            }
        } else {
            linsUtils.refreshFileCache(ImageAdapter.getItems(menuHandler.adapter).get(menuHandler.position).getPath());
            // The row is removed only when the file was deleted.
            if (new File(ImageAdapter.getItems(menuHandler.adapter).get(menuHandler.position).getPath()).delete()) {
                ImageAdapter.getItems(menuHandler.adapter).remove(menuHandler.position);
                menuHandler.adapter.notifyDataSetChanged();
            }
        }

        // Any exception from dismiss is ignored. By now the deletion and the list update are done.
        try {
            dialogInterface.dismiss();
        } catch (Exception ignored) {
        }
    }
}
