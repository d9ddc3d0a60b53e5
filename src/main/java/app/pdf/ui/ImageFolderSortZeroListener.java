/*
 * Selects sort mode 0 on the folder fragment, stores 0 under the "smif" preference key, closes the
 * sort dialog and refreshes the folder list.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class ImageFolderSortZeroListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ImageFolderFragment folders;

    public ImageFolderSortZeroListener(ImageFolderFragment folders, Dialog dialog) {
        this.folders = folders;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The in-memory sort mode is set before refreshFolders runs, so the refresh uses the new
        // mode; a failed dismiss is logged and does not stop it.
        folders.setSortMode(0);
        folders.getPrefsEditor().putInt("smif", 0);
        folders.getPrefsEditor().apply();
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        folders.refreshFolders();
    }
}
