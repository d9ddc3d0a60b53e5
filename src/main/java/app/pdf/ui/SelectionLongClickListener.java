/*
 * Starts multi-select mode on a long press in the PDF folder list. The first long press opens a
 * support action mode on the fragment's activity and stores it in the fragment. It then adjusts
 * the action menu and toggles the pressed item's selection. All state is read and written through
 * static accessors on PdfFolderFragment.
 */
package app.pdf.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import app.ads.ItemClickSupport;
import app.model.FileItem;

public class SelectionLongClickListener implements ItemClickSupport.OnItemLongClickListener {

    public final PdfFolderFragment fragment;

    public SelectionLongClickListener(PdfFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v) {
        // Only start a new action mode when none is active
        if (PdfFolderFragment.getActionMode(fragment) != null)
            return false;

        // Storing the started mode makes later long presses return early until the fragment clears
        // it. The fragment's activity must be an AppCompatActivity, or the cast throws.
        PdfFolderFragment.setActionMode(fragment, ((AppCompatActivity) fragment.getActivity()).startSupportActionMode(PdfFolderFragment.getActionCallback(fragment)));
        FileItem fileItem = PdfFolderFragment.getAdapter(fragment).getItems().get(position);
        // A pressed folder hides move. Any failure while changing the menu is printed and ignored.
        if (fileItem.isFolder()) {
            try {
                PdfFolderFragment.getActionMenu(fragment).findItem(R.id.menu_move).setVisible(false);
                PdfFolderFragment.getActionMenu(fragment).findItem(R.id.menu_delete).setVisible(true);
                PdfFolderFragment.getActionMenu(fragment).findItem(R.id.menu_share).setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (PdfFolderFragment.getAdapter(fragment) != null)
            PdfFolderFragment.getAdapter(fragment).toggleSelection(position);
        linsUtils.setBarColors(fragment.getActivity());
        return true;
    }
}
