/*
 * Second sort option: writes 1 under key "1", applies it, dismisses the dialog with any failure
 * only printed, then re-sorts through FileSorter.getSortedItems.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionOneListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final FileSorter owner;

    public SortOptionOneListener(FileSorter owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        FileSorter.getEditor().putInt("1", 1);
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
