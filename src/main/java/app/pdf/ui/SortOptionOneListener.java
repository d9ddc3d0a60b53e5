/*
 * Second sort option: writes 1 under key "1", applies it, dismisses the dialog with any failure
 * only printed, then reloads the owner through PdfListFragment.changeSortOf.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionOneListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final PdfListFragment owner;

    public SortOptionOneListener(PdfListFragment owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        PdfListFragment.getPrefsEditor().putInt("1", 1);
        PdfListFragment.getPrefsEditor().apply();
        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        PdfListFragment.changeSortOf(owner, 3);
    }
}
