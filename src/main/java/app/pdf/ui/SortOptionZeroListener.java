/*
 * Stores 0 under preference key "1" through PdfListFragment's shared editor, closes the sort dialog,
 * then calls PdfListFragment.changeSortOf to reload the owner.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionZeroListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final PdfListFragment owner;

    public SortOptionZeroListener(PdfListFragment owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        PdfListFragment.getPrefsEditor()
                .putInt("1", 0);
        // apply writes to disk in the background, but the value is already in memory before the
        // re-sort runs.
        PdfListFragment.getPrefsEditor().apply();
        // A failing dismiss is only printed, so the re-sort still runs.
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
