/*
 * Drives PdfListFragment's contextual action bar. Creating the mode inflates the action menu and
 * hands it to the fragment. Each action reads the adapter's selected items to delete (through the
 * fragment's confirmation), move (through a MoveToDialogFragment) or share them. Destroying the
 * mode clears the fragment's ActionMode reference and the selection. Move and share finish the
 * mode themselves once their work has started, which in turn leads to onDestroyActionMode.
 */
package app.pdf.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import camerascanner.photoscanner.pdfconverter.R;

import app.dialog.moveto.MoveToDialogFragment;
import app.model.FileItem;

import java.io.File;
import java.util.ArrayList;

public class PdfListActionModeCallback implements ActionMode.Callback {
    public final PdfListFragment fragment;

    public PdfListActionModeCallback(PdfListFragment fragment) {
        this.fragment = fragment;
    }

    public final void moveFiles(ArrayList<FileItem> selectedItems, ActionMode mode) {
        // An empty selection shows noitemslected and leaves the action mode open so the user can
        // still pick items.
        if (selectedItems.size() > 0) {
            final MoveToDialogFragment dialogFragment = MoveToDialogFragment.newInstance(selectedItems, false);
            // The fragment's context must be an AppCompatActivity. commitAllowingStateLoss lets
            // the dialog be added even after the activity has saved its state, at the cost of
            // losing it if that state is restored.
            FragmentTransaction ft = ((AppCompatActivity) fragment.getContext()).getSupportFragmentManager().beginTransaction();
            ft.add(dialogFragment, "moveto");
            ft.commitAllowingStateLoss();
            mode.finish();
        } else {
            fragment.showToastOf(R.string.noitemslected);
        }
    }

    public final void shareFiles(ArrayList<FileItem> selectedItems, ActionMode mode) {
        // If no Uri was produced, for example from an empty selection or only empty directories,
        // the message is shown and the mode stays open.
        if (shareFiles(fragment.getContext(), selectedItems)) {
            mode.finish();
        } else {
            fragment.showToastOf(R.string.noitemslected);
        }
    }

    /**
     * Sends the files, and the PDFs inside each folder, in one ACTION_SEND_MULTIPLE; the row menu
     * of a folder uses it too. Returns false, sending nothing, when there is no file.
     */
    public static boolean shareFiles(Context context, ArrayList<FileItem> selectedItems) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
        shareIntent.setType("application/pdf");
        ArrayList<Uri> uris = new ArrayList<>();
        for (FileItem item : selectedItems) {
            if (item.isFolder()) {
                //add all of the directory's files and share each file of that folder.
                File[] files = new File(item.getPath()).listFiles(new PdfFileFilter(context));
                for (File file : files) {
                    // getUriForFile throws IllegalArgumentException for a file outside the paths
                    // configured for the com.myfileprovider authority.
                    uris.add(FileProvider.getUriForFile(context, "com.myfileprovider", file));
                }
            } else {
                File file = new File(item.getPath());
                uris.add(FileProvider.getUriForFile(context, "com.myfileprovider", file));
            }
        }
        if (uris.size() > 0) {
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            context.startActivity(shareIntent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                // Delete hands the mode to confirmDelete instead of finishing it here.
                fragment.confirmDelete(PdfListFragment.getAdapter(fragment).getSelectedItems(), mode);
                break;
            case R.id.menu_move:
                moveFiles(PdfListFragment.getAdapter(fragment).getSelectedItems(), mode);
                break;
            case R.id.menu_share:
                shareFiles(PdfListFragment.getAdapter(fragment).getSelectedItems(), mode);
                break;
        }
        // True for every id, including unlisted ones, so each click counts as handled.
        return true;
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_menu_fragment_pdf, menu);
        PdfListFragment.setActionMenu(fragment, menu);
        return true;
    }


    @Override
    public void onDestroyActionMode(ActionMode mode) {
        PdfListFragment.setActionMode(fragment, null);
        if (PdfListFragment.getAdapter(fragment) != null) {
            PdfListFragment.getAdapter(fragment).clearSelection();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu was not changed here; move, delete and share visibility is set
        // directly on the stored menu by the click listeners.
        return false;
    }
}
