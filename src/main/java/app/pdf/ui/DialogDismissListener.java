/*
 * Dialog button handler that only dismisses the dialog; any exception from dismiss is swallowed
 * silently.
 */
package app.pdf.ui;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener
{

    public final PdfListFragment owner;

    public DialogDismissListener(PdfListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try{dialog.dismiss();}catch (Exception e){}
    }
}
