/*
 * Cancel-button handler that closes the dialog held by a DialogShowListener.
 */
package app.pdf.ui;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DialogShowListener dialogHolder;

    public DismissClickListener(DialogShowListener dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View view) {
        // Any exception from dismiss is swallowed, so a click never throws.
        try {
            dialogHolder.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
