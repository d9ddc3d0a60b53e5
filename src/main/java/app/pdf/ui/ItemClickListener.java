/*
 * Handles taps on items in the image fragment's list. While an action mode is active, a tap
 * toggles that item's selection and updates the move action. Otherwise a folder opens in the batch
 * directory screen, and a file opens in the image pager at its place among the files only.
 */
package app.pdf.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ads.ItemClickSupport;
import app.model.FileItem;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_BatchScanDirectory;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;

import java.util.ArrayList;

public class ItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final ImageFragment fragment;

    public ItemClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        ArrayList<FileItem> items = fragment.getAdapter().getItems();
        if (fragment.getActionMode() != null) {
            // if in selection mode just select items you selected
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().toggleSelection(position);

                // The move action is hidden while hasSelectedItems() is true and shown when it is
                // false.
                if (fragment.hasSelectedItems())
                    fragment.getActionMenu().findItem(R.id.menu_move).setVisible(false);
                else {
                    fragment.getActionMenu().findItem(R.id.menu_move).setVisible(true);
                }
            }
        } else {
            if (items.get(position).isFolder()) {
                fragment.startActivity(new Intent(fragment.getContext(), Activity_BatchScanDirectory.class)
                        .putExtra("url", items.get(position).getPath()));
            } else {
                try {
                    // Paths of non-folder items in adapter order; folders are skipped so the pager
                    // receives only files.
                    ArrayList<String> filePaths = new ArrayList<>();

                    for (int i = 0; i < fragment.getAdapter().getItems().size(); i++) {
                        if (!items.get(i).isFolder()) {
                            filePaths.add(items.get(i).getPath());
                        }
                    }

                    // Position of the tapped file within filePaths, since folders shift adapter
                    // positions. For example, items [folder, a.jpg, b.jpg] with position 2 give
                    // filePaths [a.jpg, b.jpg] and index 1. If paths repeat, the first match wins;
                    // if none match, -1 remains.
                    int index = -1;

                    for (int i = 0; i < filePaths.size(); i++) {
                        if (filePaths.get(i).equals(items.get(position).getPath())) {
                            index = i;
                            break;
                        }
                    }

                    // Sender 0 is passed here; ScanCameraClickListener passes sender 1 to its
                    // screen.
                    fragment.startActivity(new Intent(fragment.getContext(), Activity_pager_Preview_Images.class)
                            .putExtra("data", filePaths)
                            .putExtra("index", index)
                            .putExtra("sender", 0));

                } catch (Exception e) {
                    // Any failure while building the list or starting the pager is only logged.
                    e.printStackTrace();
                }
            }
        }
    }
}
