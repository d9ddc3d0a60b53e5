/*
 * Attaches the rename dialog's button handlers once the dialog is shown, because getButton returns
 * null before then. The negative button gets a dismiss listener and the positive button gets a
 * rename listener, and each is handed this object so it can reach the dialog, the input field and
 * the menu listener.
 */
package app.scanner.ui.browser;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import app.browser.DialogDismissClickListener;
import app.browser.FolderRenameClickListener;

public class FolderRenameShowListener implements DialogInterface.OnShowListener{

    public final AlertDialog dialog;
    public final EditText input;
    public final FolderMenuListener menuListener;

    public FolderRenameShowListener(FolderMenuListener menuListener, AlertDialog dialog, EditText input){
        this.menuListener = menuListener;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        buttonNegative.setOnClickListener(new DialogDismissClickListener(this));

        buttonPositive.setOnClickListener(new FolderRenameClickListener(this));
    }
}
