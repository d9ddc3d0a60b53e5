/*
 * Handles the popup menu of one folder-list entry, identified by the adapter and list position
 * given at construction. Each choice looks up the entry at that position through PdfListAdapter's
 * static accessors. It then opens a rename or delete-confirmation dialog, shows a move-to dialog
 * fragment, or launches a share chooser. Rename and delete pass this object to their dialog
 * listeners, which act on the same entry.
 */
package app.scanner.ui.browser;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import app.dialog.moveto.MoveToDialogFragment;
import app.pdf.ui.PdfListActionModeCallback;
import app.browser.FolderDeleteCancelListener;
import app.browser.FolderDeleteConfirmListener;
import app.browser.PdfListAdapter;
import app.model.FileItem;

import camerascanner.photoscanner.pdfconverter.R;

import java.io.File;
import java.util.ArrayList;

public class FolderMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final PdfListAdapter adapter;
    public final int position;

    public FolderMenuListener(PdfListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Always returns false, so the click is reported as not consumed; unknown item ids do nothing.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_rename:
                showRenameDialog();
                break;
            case R.id.action_share:
                shareFile();
                break;
            case R.id.action_delete:
                showDeleteConfirm();
                break;
            case R.id.action_move:
                showMoveDialog();
                break;
        }
        return false;
    }

    public final void showRenameDialog() {

        final EditText input = new EditText(PdfListAdapter.getContext(adapter));
        // Every ".pdf" in the name is removed, so "scan.pdf" is shown as "scan".
        input.setText(PdfListAdapter.getItems(adapter).get(position).getName().replace(".pdf", ""));

        // Both buttons get null listeners here; FolderRenameShowListener attaches the real handlers on
        // show, replacing the default click handling that would dismiss the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(PdfListAdapter.getContext(adapter))
                .setMessage(R.string.entr_nam)
                .setTitle(R.string.rename)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        dialog.setOnShowListener(new FolderRenameShowListener(this, dialog, input));

        dialog.show();

    }

    public final void showDeleteConfirm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PdfListAdapter.getContext(adapter));
        builder.setTitle(R.string.confirm);
        builder.setMessage(PdfListAdapter.getContext(adapter).getString(R.string.want_to_del) +" ?");
        builder.setCancelable(true);

        // Both listeners get this object so they act on the same entry; because the dialog is
        // cancelable, back or an outside touch closes it without calling either one.
        builder.setPositiveButton(android.R.string.yes, new FolderDeleteConfirmListener(this));
        builder.setNegativeButton(android.R.string.no, new FolderDeleteCancelListener(this));

        Dialog confirmDialog = builder.create();
        confirmDialog.show();
    }

    public final void showMoveDialog() {
        ArrayList<FileItem> fileItems = new ArrayList<>(1);
        fileItems.add(PdfListAdapter.getItems(adapter).get(position));
        MoveToDialogFragment fileMoveToDialogFragment = MoveToDialogFragment.newInstance(fileItems, PdfListAdapter.isNotCurrentFolder(adapter, PdfListAdapter.getItems(adapter).get(position)));
        // The context must be an AppCompatActivity or the cast throws; commitAllowingStateLoss
        // lets the fragment be added even after the activity saved its state.
        FragmentManager fm = ((AppCompatActivity) PdfListAdapter.getContext(adapter)).getSupportFragmentManager();
        fm.beginTransaction().add(fileMoveToDialogFragment, "moveto").commitAllowingStateLoss();
    }

    public final void shareFile() {
        // A folder is shared as the PDFs in it, as the action mode shares a selected folder.
        if (PdfListAdapter.getItems(adapter).get(position).isFolder()) {
            ArrayList<FileItem> folder = new ArrayList<>(1);
            folder.add(PdfListAdapter.getItems(adapter).get(position));
            if (!PdfListActionModeCallback.shareFiles(PdfListAdapter.getContext(adapter), folder)) {
                Toast.makeText(PdfListAdapter.getContext(adapter), R.string.noitemslected, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String path = PdfListAdapter.getItems(adapter).get(position).getPath();
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = Uri.parse(path);
        File file = new File(uri.getPath());
        share.setType("application/pdf");
        Uri contentUri = FileProvider.getUriForFile(PdfListAdapter.getContext(adapter),"com.myfileprovider", file);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        PdfListAdapter.getContext(adapter).startActivity(Intent.createChooser(share, PdfListAdapter.getContext(adapter).getString(R.string.share)));
    }
}
