/*
 * Drives the contextual action bar shown while items in a PdfFolderFragment list are selected: it
 * inflates the action menu, routes delete, move and share taps to the fragment or to its own
 * helpers, and on exit clears both the fragment's action-mode reference and the adapter's
 * selection. All state lives in the fragment and is reached through PdfFolderFragment's static
 * accessors. The selected items are read from the fragment's adapter at the moment an action is
 * tapped, not cached here.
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
import app.dialog.moveto.MoveToDialogFragment;

import camerascanner.photoscanner.pdfconverter.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Contextual action mode callback for selection mode.
 */
public class SelectionActionCallback implements ActionMode.Callback {
    /**
     * Fragment whose adapter, menus and messages every callback works against.
     */
    public final PdfFolderFragment fragment;

    public SelectionActionCallback(PdfFolderFragment pdfFolderFragment) {
        fragment = pdfFolderFragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_menu_fragment_pdf, menu);
        // Hands the inflated menu to the fragment so its code can change these items while the
        // mode is open.
        PdfFolderFragment.setActionMenu(fragment, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so nothing is refreshed
        // here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                PdfFolderFragment.showDeleteDialog(fragment,
                        PdfFolderFragment.getAdapter(fragment).getSelectedItems(),
                        mode);
                break;
            case R.id.menu_move:
                moveSelected(PdfFolderFragment.getAdapter(fragment).getSelectedItems(), mode);
                break;
            case R.id.menu_share:
                shareSelected(PdfFolderFragment.getAdapter(fragment).getSelectedItems(), mode);
                break;
        }
        // The tap is reported as handled even when the id matches no case.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the reference first means the fragment sees no active mode while the selection
        // is being cleared.
        PdfFolderFragment.setActionMode(fragment, null);
        // The adapter is checked because the mode can be destroyed when the fragment no longer
        // holds one.
        if (PdfFolderFragment.getAdapter(fragment) != null) {
            PdfFolderFragment.getAdapter(fragment).clearSelection();
        }
    }

    public final void moveSelected(ArrayList<FileItem> selectedItems, ActionMode mode) {
        // Moving needs at least one item; with none selected only the no-items message shows.
        if (selectedItems.size() > 0) {
            // The dialog is added under the tag "moveto" with commitAllowingStateLoss, so showing
            // it after the activity saved its state does not throw, though the transaction can
            // then be lost on restore.
            MoveToDialogFragment fragmentDialog = MoveToDialogFragment.newInstance(selectedItems, true);
            // Show DialogFragment
            ((AppCompatActivity) fragment.getContext()).getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragmentDialog, "moveto")
                    .commitAllowingStateLoss();
            // Finishing the mode runs onDestroyActionMode, which clears the adapter selection
            // after the dialog has been created from the list.
            mode.finish(); // Hide the action mode
        } else {
            PdfFolderFragment.showMessage(fragment, R.string.noitemslected);
        }
    }

    public final void shareSelected(ArrayList<FileItem> selectedItems, ActionMode mode) {
        Intent share = new Intent();
        // Several files go into one send intent, declared as PDFs, each as a content URI
        // from FileProvider under the "com.myfileprovider" authority.
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.putExtra(Intent.EXTRA_SUBJECT, " ");
        share.setType("application/pdf");
        ArrayList<Uri> files = new ArrayList<>();

        File file = null;
        for (FileItem item : selectedItems) {
            if (item.isFolder()) {
                // For a directory item, every file that listFilesOf returns for the folder passed
                // here is added.
                for (File pdfFile : PdfFolderFragment.listFilesOf(fragment,
                        new File(item.getPath()))) {
                    Uri pdfUri = FileProvider.getUriForFile(fragment.getContext(),
                            "com.myfileprovider", pdfFile);
                    files.add(pdfUri);
                }
            } else {
                file = new File(item.getPath());
                Uri fileUri = FileProvider.getUriForFile(fragment.getContext(),
                        "com.myfileprovider", file);
                files.add(fileUri);
            }
        }
        // The share starts when any file was collected, from plain items or from folders; with
        // none the no-items message shows.
        if (files.size() > 0) {
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            fragment.startActivity(share);
            mode.finish();
        } else {
            PdfFolderFragment.showMessage(fragment, R.string.noitemslected);
        }
    }
}
