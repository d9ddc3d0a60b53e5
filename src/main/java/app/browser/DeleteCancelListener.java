/*
 * Closes the delete confirmation without touching any file or list. The stored menu handler is
 * never read, and exceptions from dismiss are ignored.
 */
package app.browser;

import android.content.DialogInterface;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final FileMenuListener menuHandler;

    public DeleteCancelListener(FileMenuListener menuHandler) {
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
