/*
 * Handles taps on items in a scan folder's list. While an action mode is active, a tap toggles
 * that item's selection and updates the move action. Otherwise the image opens in the image pager
 * at its position, with sender 1 for the folder screen.
 */
package app.pdf.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ads.ItemClickSupport;
import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;

import java.util.ArrayList;

public class FileItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final ImageFolderFragment folders;

    public FileItemClickListener(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        ArrayList<FileItem> items = ImageFolderFragment.getAdapter(folders).getItems();
        if (ImageFolderFragment.getActionMode(folders) != null) {
            ImageFolderFragment.getAdapter(folders).toggleSelection(position);
            ImageFolderFragment.getActionMenu(folders).findItem(R.id.menu_move).setVisible(!ImageFolderFragment.anyItemSelected(folders));
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.getPath());
        }
        folders.startActivity(new Intent(folders.getContext(), Activity_pager_Preview_Images.class)
                .putExtra("data", paths)
                .putExtra("index", position)
                .putExtra("sender", 1));
    }
}
