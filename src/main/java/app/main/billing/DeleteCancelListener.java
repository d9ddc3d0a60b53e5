/*
 * Negative-button handler of the delete dialog. It only dismisses the dialog and leaves the file
 * and the path list untouched.
 */
package app.main.billing;

import android.content.DialogInterface;

public class DeleteCancelListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener owner;

    public DeleteCancelListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Dismissal is skipped while the activity is finishing, and every exception is
            // swallowed so the click never throws.
            if (!owner.activity.isFinishing() && dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
