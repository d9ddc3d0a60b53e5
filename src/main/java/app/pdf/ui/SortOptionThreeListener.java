/*
 * Fourth sort option: stores 3 under key "1", applies it, closes the dialog while printing any
 * error, and then asks FileSorter.getSortedItems to re-sort the owner.
 */
package app.pdf.ui;

import android.app.Dialog;
import android.view.View;

public class SortOptionThreeListener implements View.OnClickListener
{
    public final Dialog dialog;
    public final FileSorter owner;

    public SortOptionThreeListener(FileSorter owner, Dialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {

        FileSorter.getEditor().putInt("1", 3);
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
