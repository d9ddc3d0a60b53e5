/*
 * Sort option handler for the PDF folder: stores 0 under "smpdff" through PdfFolderFragment's
 * shared editor, applies it, dismisses the dialog with failures only printed, and calls
 * notifySortChanged for the owner.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class PdfFolderSortZeroListener implements View.OnClickListener
{

    public final Dialog dialog;
    public final PdfFolderFragment owner;

    public PdfFolderSortZeroListener(PdfFolderFragment owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        PdfFolderFragment.getPrefsEditor()
                .putInt("smpdff", 0);
        PdfFolderFragment.getPrefsEditor().apply();
        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        PdfFolderFragment.notifySortChanged(owner, 3);
    }
}
