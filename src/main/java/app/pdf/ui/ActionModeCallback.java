/*
 * Drives the contextual action bar for a fragment's file selection. It inflates the menu, routes
 * each menu click to delete, PDF export, move or share on the adapter's selected items, and on
 * exit clears the selection. Export and share flatten the selection into file paths or content
 * URIs, and treat a folder item as the files of its directory. State lives in the owning
 * ImageFolderFragment and is reached through its static helpers.
 */
package app.pdf.ui;

import android.content.Intent;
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
import java.util.Iterator;

public class ActionModeCallback implements ActionMode.Callback {

    public final ImageFolderFragment owner;

    public ActionModeCallback(ImageFolderFragment owner) {
        this.owner = owner;
    }

    /**
     * Builds a path list from the selection and opens the create-PDF dialog; an empty list shows a
     * no-selection toast instead.
     */
    public final void exportPdf(ArrayList<FileItem> selectedItems, ActionMode actionMode) {
        ArrayList<String> paths = new ArrayList<>();
        Iterator<FileItem> it = selectedItems.iterator();
        while (it.hasNext()) {
            FileItem item = it.next();
            if (item.isFolder()) {
                // A folder item expands to every file in its directory
                for (File file : ImageFolderFragment.listJpgFiles(owner, new File(item.getPath()).getParentFile())) {
                    paths.add(file.getAbsolutePath());
                }
            } else {
                paths.add(item.getPath());
            }
        }
        if (paths.size() > 0) {
            // A single file names the PDF after itself, e.g. /scans/page1.jpg gives page1.jpg;
            // several files pass a null name.
            if (paths.size() == 1) {
                linsUtils.showCreatePdfDialog(paths, owner.getContext(), new File(paths.get(0)).getName());
            }else {
                linsUtils.showCreatePdfDialog(paths, owner.getContext(), null);
            }
            return;
        }
        ImageFolderFragment.showToast(owner, R.string.noitemslected);
    }

    /**
     * Opens the move-to dialog for a non-empty selection and ends action mode; an empty selection
     * only shows a toast.
     */
    public final void moveItems(ArrayList<FileItem> selectedItems, ActionMode actionMode) {
        if (selectedItems.size() > 0) {
            // The cast requires the fragment's context to be an AppCompatActivity;
            // commitAllowingStateLoss lets the dialog be added even after the activity saved its
            // state.
            MoveToDialog moveToDialog = MoveToDialog.newInstance(selectedItems, true);
            ((AppCompatActivity) owner.getContext()).getSupportFragmentManager().beginTransaction().add(moveToDialog, "moveto")
                    .commitAllowingStateLoss();
            actionMode.finish();
            return;
        }
        ImageFolderFragment.showToast(owner, R.string.noitemslected);
    }

    /**
     * Sends the selected images as a multiple-item JPEG share, turning each file into a content
     * URI through FileProvider.
     */
    public final void shareItems(ArrayList<FileItem> selectedItems, ActionMode actionMode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, " ");
        intent.setType("image/jpeg");
        File file = null;
        ArrayList uris = new ArrayList();
        Iterator<FileItem> it = selectedItems.iterator();
        while (it.hasNext()) {
            FileItem item = it.next();
            if (item.isFolder()) {
                for (File image : ImageFolderFragment.listJpgFiles(owner, new File(item.getPath()).getParentFile())) {
                    uris.add(FileProvider.getUriForFile(owner.getContext(), "com.myfileprovider", image));
                }
            } else {
                file = new File(item.getPath());
                uris.add(FileProvider.getUriForFile(owner.getContext(), "com.myfileprovider", file));
            }
        }
        if (uris.size() > 0) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            owner.startActivity(intent);
            return;
        }
        ImageFolderFragment.showToast(owner, R.string.noitemslected);
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Every branch returns true, marking the click handled, and each action reads the
        // adapter's current selection.
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:

                ArrayList<FileItem> selectedImageFiles = ImageFolderFragment.getAdapter(owner).getSelectedItems();
                // Delete passes the action mode on rather than finishing it here.
                ImageFolderFragment.confirmDelete(owner, selectedImageFiles, actionMode);
                break;
            case R.id.menu_export_pdf:
                ArrayList<FileItem> itemsToExport = ImageFolderFragment.getAdapter(owner).getSelectedItems();
                exportPdf(itemsToExport, actionMode);

                // Export always finishes action mode, even when nothing was selected; move
                // finishes inside moveItems, and share leaves it open.
                actionMode.finish();
                break;
            case R.id.menu_move:
                ArrayList<FileItem> itemsToMove = ImageFolderFragment.getAdapter(owner).getSelectedItems();
                moveItems(itemsToMove, actionMode);
                break;
            case R.id.menu_share:
                ArrayList<FileItem> itemsToShare = ImageFolderFragment.getAdapter(owner).getSelectedItems();
                shareItems(itemsToShare, actionMode);
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // The inflated menu is handed to the fragment through setActionMenu; returning true lets
        // the action mode start.
        actionMode.getMenuInflater().inflate(R.menu.action_menu_fragment_img, menu);
        ImageFolderFragment.setActionMenu(owner, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Ending the mode drops the fragment's reference to it and, when an adapter exists, clears
        // its selection.
        ImageFolderFragment.setActionMode(owner, null);

        if (ImageFolderFragment.getAdapter(owner) != null) {
            ImageFolderFragment.getAdapter(owner).clearSelection();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }
}
