/*
 * Attaches the rename dialog's button handlers once the dialog is shown. Setting them on the
 * buttons directly replaces AlertDialog's built-in handling, so OK no longer closes the dialog by
 * itself. The rename handler decides when to dismiss, and Cancel dismisses through its own
 * listener.
 */
package app.browser;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

public class RenameDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText input;
    public final FileMenuListener menuHandler;

    public RenameDialogShowListener(final FileMenuListener menuHandler, final AlertDialog dialog, final EditText input) {
        this.menuHandler = menuHandler;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns the buttons only after the dialog has been shown, which is why this
        // wiring runs in onShow.
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new DialogDismissListener(this));

        positiveButton.setOnClickListener(new RenameClickListener(this));
    }
}
