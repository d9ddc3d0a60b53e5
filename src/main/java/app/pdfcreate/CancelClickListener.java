/*
 * Dismisses the owner's dialog when cancel is tapped, unless the Activity is finishing;
 * owner.context must be an Activity for the cast, and every error is swallowed.
 */
package app.pdfcreate;

import android.app.Activity;
import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final PdfDialogShowListener owner;

    public CancelClickListener(PdfDialogShowListener owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {

        try {
            if (!((Activity) owner.context).isFinishing() && owner.dialog != null) {
                try {
                    owner.dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {

        }

    }

}
