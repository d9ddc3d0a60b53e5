/*
 * Drives the selection action mode for the image fragment. It inflates the action menu and hands
 * it to the fragment, routes menu taps on the adapter's selected items to export, delete, move and
 * share, and clears the fragment's mode and selections when the mode ends. Other listeners change
 * item visibility on the stored menu and check getActionMode() to tell selection mode from normal
 * taps.
 */
package app.pdf.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.model.FileItem;
import app.dialog.moveto.MoveToDialog;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.util.ArrayList;

public class SelectionActionModeCallback implements ActionMode.Callback {

    public final ImageFragment fragment;

    public SelectionActionModeCallback(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_menu_fragment_img, menu);
        // The stored menu is what ItemClickListener and ItemLongClickListener reach through
        // getActionMenu to show or hide items.
        fragment.setActionMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    public final void moveSelected(ArrayList<FileItem> selectedItems, ActionMode mode) {
        if (selectedItems.size() > 0) {
            // Finishing first runs onDestroyActionMode, which clears the fragment's mode and the
            // adapter's selections before the dialog appears.
            mode.finish();
            // The host context must be an AppCompatActivity for the cast below.
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state.
            MoveToDialog dialog = MoveToDialog.newInstance(selectedItems, false);
            ((AppCompatActivity) fragment.getContext()).getSupportFragmentManager()
                    .beginTransaction()
                    .add(dialog, "moveto")
                    .commitAllowingStateLoss();
        } else {
            fragment.showToast(R.string.noitemslected);
        }
    }

    /**
     * Gathers paths for the PDF export. A folder contributes the paths that collectSiblingPaths
     * adds using the current sort comparator; a file contributes its own path.
     */
    public final void exportPdf(ArrayList<FileItem> selectedItems, ActionMode mode) {
        // append all selected items
        ArrayList<String> urls = new ArrayList<>();
        for (FileItem item : selectedItems) {
            if (item.isFolder()) {
                // if is folder
                fragment.collectSiblingPaths(fragment.getSortComparator(), urls, item);
            } else {
                // if is only one file
                urls.add(item.getPath());
            }
        }

        if (urls.size() > 0) {
            // Example: a single path "/s/page1.jpg" offers "page1.jpg" as the name, while two or
            // more paths pass null. A folder that yields one path also takes this branch.
            if (urls.size() == 1) {
                //if selected one item
                linsUtils.showCreatePdfDialog(urls, fragment.getContext(), new File(urls.get(0)).getName());
            } else {
                //if selected more than one item, send null as name
                linsUtils.showCreatePdfDialog(urls, fragment.getContext(), null);
            }
        } else {
            // The mode is not finished here, but onActionItemClicked finishes it after export
            // either way.
            fragment.showToast(R.string.noitemslected);
        }
    }

    /**
     * Sends the selection as one multi-item intent typed image/jpeg. Folder items contribute each
     * file that listJpgFilesIn returns for the folder's parent directory.
     */
    public final void shareSelected(ArrayList<FileItem> selectedItems, ActionMode mode) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_SUBJECT, " ");
        share.setType("image/jpeg");

        File file;
        ArrayList<Uri> files = new ArrayList<>();

        for (FileItem item : selectedItems) {
            if (item.isFolder()) {
                // if is folder
                for (File child : fragment.listJpgFilesIn(new File(item.getPath()).getParentFile())) {
                    // getUriForFile turns each file into a content URI under the given authority.
                    // It throws IllegalArgumentException if the file lies outside the provider's
                    // configured paths.
                    files.add(FileProvider.getUriForFile(fragment.getContext(), "com.myfileprovider", child));
                }
            } else {
                // if is only one file
                file = new File(item.getPath());
                files.add(FileProvider.getUriForFile(fragment.getContext(), "com.myfileprovider", file));
            }
        }

        if (files.size() > 0) {
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            fragment.startActivity(share);
            // Only a non-empty share finishes the mode; with nothing to send, the toast shows and
            // the selection stays.
            mode.finish();
        } else {
            fragment.showToast(R.string.noitemslected);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_export_pdf:
                // The mode is finished after export whatever exportPdf found.
                this.exportPdf(fragment.getAdapter().getSelectedItems(), mode);
                mode.finish();
                break;
            case R.id.menu_delete:
                // Delete passes the mode on instead of finishing it. DeletePreviewConfirmListener
                // takes an ActionMode and finishes it after the files are removed.
                fragment.confirmDelete(fragment.getAdapter().getSelectedItems(), mode);
                break;
            case R.id.menu_move:
                moveSelected(fragment.getAdapter().getSelectedItems(), mode);
                break;
            case R.id.menu_share:
                shareSelected(fragment.getAdapter().getSelectedItems(), mode);
                break;
        }
        // Returns true for every id, including ids not listed.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the stored mode sends ItemClickListener and ItemLongClickListener back to their
        // normal behaviour.
        fragment.setActionMode(null);
        if (fragment.getAdapter() != null) {
            fragment.getAdapter().clearSelection();
        }
    }
}
