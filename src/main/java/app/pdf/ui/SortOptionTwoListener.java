/*
 * Third sort option: key "1" gets 2 through the shared editor before the dialog closes and
 * FileSorter.getSortedItems runs for the owner; a failing dismiss does not stop the re-sort.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionTwoListener implements View.OnClickListener
{

    public final Dialog dialog;
    public final FileSorter owner;

    public SortOptionTwoListener(FileSorter owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        FileSorter.getEditor().putInt("1", 2);
        FileSorter.getEditor().apply();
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
