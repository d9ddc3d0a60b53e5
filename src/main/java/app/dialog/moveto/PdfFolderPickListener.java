/*
 * Handles a tap on a row of MoveToDialogFragment's folder list. It stores the folder name at the
 * same position in the fragment's folder list as the adapter's selectedPath. It then tints the
 * tapped row with the selection colour and asks the adapter to redraw.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ads.ItemClickSupport;
import camerascanner.photoscanner.pdfconverter.R;

public class PdfFolderPickListener implements ItemClickSupport.OnItemClickListener {
    public final MoveToDialogFragment fragment;

    public PdfFolderPickListener(MoveToDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        MoveToDialogFragment.getAdapter(fragment).selectedPath = MoveToDialogFragment.getFolderNames(fragment).get(position);
        v.setBackgroundColor(fragment.getResources().getColor(R.color.color_dialog_dir_selection));
        MoveToDialogFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
