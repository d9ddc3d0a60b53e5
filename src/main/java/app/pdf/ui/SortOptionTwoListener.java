/*
 * Third sort option: key "1" gets 2 through the shared editor before the dialog closes and
 * PdfListFragment.changeSortOf reloads the owner; a failing dismiss does not stop the reload.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionTwoListener implements View.OnClickListener
{

    public final Dialog dialog;
    public final PdfListFragment owner;

    public SortOptionTwoListener(PdfListFragment owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        PdfListFragment.getPrefsEditor().putInt("1", 2);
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
