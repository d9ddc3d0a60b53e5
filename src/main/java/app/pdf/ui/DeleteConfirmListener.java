/*
 * Deletes the confirmed items when the positive button is pressed, then refreshes the owner's
 * folders and ends the selection action mode. Directories go through FileUtils.deleteDirectory,
 * which removes their contents recursively; plain files use File.delete.
 */
package app.pdf.ui;

import android.content.DialogInterface;
import android.support.v7.view.ActionMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import app.model.FileItem;

public class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    public final ArrayList items;
    public final ActionMode actionMode;
    public final PdfListFragment owner;

    public DeleteConfirmListener(PdfListFragment owner, ArrayList items, ActionMode actionMode)
    {
        this.owner = owner;
        this.items = items;
        this.actionMode = actionMode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // items is a raw list and must hold only FileItem objects, otherwise the cast in the loop
        // throws ClassCastException.
        for (FileItem item : (ArrayList<FileItem>) items)
        {
            if (item.isFolder())
            {
                try
                {
                    FileUtils.deleteDirectory(new File(item.getPath()));
                }
                catch (IOException e)
                {
                    // An IOException on one directory is printed and the loop moves on to the next
                    // item.
                    e.printStackTrace();
                }
            }
            else
            {
                new File(item.getPath()).delete();
            }
        }

        // The refresh runs after all deletions, so the list reloads once with the final state.
        PdfListFragment.loadFilesOf(owner);
        actionMode.finish();
        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {

        }
    }

}
