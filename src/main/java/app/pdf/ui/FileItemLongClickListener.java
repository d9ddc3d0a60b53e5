/*
 * Enters selection mode on a long press in a scan folder's list: starts the fragment's action
 * mode if none is running, selects the pressed item and recolours the bars.
 */
package app.pdf.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ads.ItemClickSupport;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

public class FileItemLongClickListener implements ItemClickSupport.OnItemLongClickListener {

    public final ImageFolderFragment folders;

    public FileItemLongClickListener(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view) {
        if (ImageFolderFragment.getActionMode(folders) != null) {
            return false;
        }
        ImageFolderFragment.setActionMode(folders, ((AppCompatActivity) folders.getActivity())
                .startSupportActionMode(ImageFolderFragment.getActionModeCallback(folders)));
        ImageFolderFragment.getAdapter(folders).toggleSelection(position);
        linsUtils.setBarColors(folders.getActivity());
        return true;
    }
}
