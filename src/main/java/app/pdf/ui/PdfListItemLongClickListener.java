/*
 * Starts multi-select on a long press in PdfListFragment's list. It opens a support contextual
 * action bar with the fragment's callback, stores the returned ActionMode and adjusts the menu for
 * directories. It then marks the pressed row and recolors the bars. A long press while selection
 * mode is already active is left unhandled.
 */
package app.pdf.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import app.ads.ItemClickSupport;
import app.model.FileItem;

import java.util.ArrayList;

public class PdfListItemLongClickListener implements ItemClickSupport.OnItemLongClickListener {
    public final PdfListFragment fragment;

    public PdfListItemLongClickListener(PdfListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
        if (PdfListFragment.getActionMode(this.fragment) != null) {
            // Returning false leaves the long press unconsumed, so the row is not toggled a second
            // time.
            return false;
        }

        // Start the contextual action bar
        PdfListFragment.setActionMode(fragment, ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(PdfListFragment.getActionModeCallback(fragment)));

        // Hide the move action when a directory is selected
        final ArrayList<FileItem> items = PdfListFragment.getAdapter(fragment).getItems();
        // For a directory, move is hidden while delete and share stay visible. A failure looking
        // up the menu items is logged, and the selection still goes ahead.
        if (items.get(position).isFolder()) {
            try {
                PdfListFragment.getActionMenu(fragment).findItem(R.id.menu_move).setVisible(false);
                PdfListFragment.getActionMenu(fragment).findItem(R.id.menu_delete).setVisible(true);
                PdfListFragment.getActionMenu(fragment).findItem(R.id.menu_share).setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (PdfListFragment.getAdapter(fragment) != null) {
            // The selection is cleared when the action mode is destroyed, so toggling here in a
            // fresh mode marks the row selected.
            PdfListFragment.getAdapter(fragment).toggleSelection(position);
        }

        linsUtils.setBarColors(fragment.getActivity());
        return true;
    }
}
