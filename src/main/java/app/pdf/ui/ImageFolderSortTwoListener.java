/*
 * Selects sort mode 2 on the folder fragment, stores 2 under the "smif" preference key, closes the
 * sort dialog and refreshes the folder list.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class ImageFolderSortTwoListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ImageFolderFragment folders;

    public ImageFolderSortTwoListener(ImageFolderFragment folders, Dialog dialog) {
        this.folders = folders;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The in-memory sort mode is set before refreshFolders runs, so the refresh uses the new
        // mode; a failed dismiss is logged and does not stop it.
        folders.setSortMode(2);
        folders.getPrefsEditor().putInt("smif", 2);
        folders.getPrefsEditor().apply();
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        folders.refreshFolders();
    }
}
