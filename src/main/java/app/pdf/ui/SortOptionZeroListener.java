/*
 * Stores 0 under preference key "1" through FileSorter's shared editor, closes the sort dialog,
 * then calls FileSorter.getSortedItems for the owner.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionZeroListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final FileSorter owner;

    public SortOptionZeroListener(FileSorter owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        FileSorter.getEditor()
                .putInt("1", 0);
        // apply writes to disk in the background, but the value is already in memory before the
        // re-sort runs.
        FileSorter.getEditor().apply();
        // A failing dismiss is only printed, so the re-sort still runs.
        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        FileSorter.getSortedItems(owner, 3);
    }
}
