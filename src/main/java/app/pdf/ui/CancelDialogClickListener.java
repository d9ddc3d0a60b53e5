/*
 * Closes the folder dialog held by a DirDialogShowListener when the cancel button is clicked.
 */
package app.pdf.ui;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    private final DirDialogShowListener owner;

    CancelDialogClickListener(DirDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try{
            // Any exception from dismissing is swallowed.
            this.owner.dialog.dismiss();
        }catch(Exception e){}
    }
}
