/*
 * Enters selection mode on a long press. If no action mode is running, it starts one with the
 * fragment's callback and stores it on the fragment. It then adjusts the menu items for a folder,
 * selects the pressed item and recolours the bars.
 */
package app.pdf.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ads.ItemClickSupport;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

public class ItemLongClickListener implements ItemClickSupport.OnItemLongClickListener {

    public final ImageFragment fragment;

    public ItemLongClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view) {
        // Returning false leaves the long press unconsumed when selection mode is already on; in
        // that mode ItemClickListener handles taps.
        if (fragment.getActionMode() != null) {
            return false;
        }
        // When the callback is SelectionActionModeCallback, starting the mode runs its
        // onCreateActionMode, which stores the menu that getActionMenu reads below.
        fragment.setActionMode(((AppCompatActivity) fragment.getActivity()).startSupportActionMode(fragment.getActionModeCallback()));

        if (fragment.getAdapter().getItems().get(position).isFolder()) {
            try {
                // For a folder, move is hidden while export, delete and share are shown; errors
                // from the menu are logged.
                fragment.getActionMenu().findItem(R.id.menu_export_pdf).setVisible(true);
                fragment.getActionMenu().findItem(R.id.menu_move).setVisible(false);
                fragment.getActionMenu().findItem(R.id.menu_delete).setVisible(true);
                fragment.getActionMenu().findItem(R.id.menu_share).setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
// toggle selection of the pressed item
        if (fragment.getAdapter() != null) {
            fragment.getAdapter().toggleSelection(position);
        }
        linsUtils.setBarColors(fragment.getActivity());
        // Returning true consumes the long press.
        return true;
    }
}
