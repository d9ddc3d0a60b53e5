/*
 * When a row of MoveToDialog's folder list is tapped, stores that folder name as the adapter's
 * selectedPath. It tints the tapped row with the selection colour and tells the adapter to redraw.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ads.ItemClickSupport;
import camerascanner.photoscanner.pdfconverter.R;

public class FolderPickListener implements ItemClickSupport.OnItemClickListener {
    public final MoveToDialog dialog;

    public FolderPickListener(MoveToDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // Position indexes folderList, the same list the adapter was built from, so the stored
        // name matches the tapped row.
        MoveToDialog.getAdapter(dialog).selectedPath = MoveToDialog.getFolderNames(dialog).get(position);
        v.setBackgroundColor(dialog.getResources().getColor(R.color.color_dialog_dir_selection));
        MoveToDialog.getAdapter(dialog).notifyDataSetChanged();
    }
}
