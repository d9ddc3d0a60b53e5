/*
 * Closes the folder delete confirmation without changing any file or list. The menu handler it
 * holds is never read, and exceptions from dismiss are ignored.
 */
package app.browser;

import android.content.DialogInterface;

import app.scanner.ui.browser.FolderMenuListener;

public class FolderDeleteCancelListener implements DialogInterface.OnClickListener {
    public final FolderMenuListener menuHandler;

    public FolderDeleteCancelListener(FolderMenuListener menuHandler) {
        this.menuHandler = menuHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            dialogInterface.dismiss();

        } catch (Exception ignored) {
        }
    }
}
