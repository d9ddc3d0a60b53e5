/*
 * Fourth sort option: stores 3 under key "1", applies it, closes the dialog while printing any
 * error, and then asks PdfListFragment.changeSortOf to reload the owner.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionThreeListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final PdfListFragment owner;

    public SortOptionThreeListener(PdfListFragment owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        PdfListFragment.getPrefsEditor().putInt("1", 3);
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
