/*
 * Closes the dialog whichever button was pressed, ignoring the button index and swallowing any
 * exception from dismiss; the stored fragment is not used here.
 */
package app.pdf.ui;

import android.content.DialogInterface;

public class PreviewDialogDismissListener implements DialogInterface.OnClickListener {

    public final ImageFragment fragment;

    public PreviewDialogDismissListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //dismiss
        try {
            dialogInterface.dismiss();
        } catch (Exception e) {

        }
    }
}
