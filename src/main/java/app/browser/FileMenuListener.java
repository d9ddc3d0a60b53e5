/*
 * Carries out the action picked from one image adapter row's popup menu: share, delete, rename,
 * move or export to PDF. Every action reads the row's FileItem from the adapter's live list at the
 * position fixed when the menu was built, so the list must keep that order until the action runs.
 * Folder rows hold the path of a file inside the folder, so folder actions work on that path's
 * parent directory. Delete and rename open dialogs whose listeners call back into this object's
 * adapter and position. Share, move and export start at once.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.EditText;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.io.comparator.NameFileComparator;

import app.dialog.moveto.MoveToDialog;

public class FileMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ImageAdapter adapter;
    /**
     * Index into the adapter's item list, captured when the popup was created.
     */
    public final int position;

    public FileMenuListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every branch returns false, so the click is always reported as not consumed.
        int id = item.getItemId();
        if (id == R.id.action_share) {

            this.shareFiles();
            return false;
        }
        if (id == R.id.action_delete) {

            this.showDeleteDialog();
            return false;
        }
        if (id == R.id.action_rename) {

            this.showRenameDialog();
            return false;
        }
        if (id == R.id.action_moveto) {

            this.moveFiles();
            return false;
        }
        if (id == R.id.action_exportpdf) {

            this.exportToPdf();
            return false;
        }
        return false;
    }

    public final void showRenameDialog() {
        EditText input = new EditText(ImageAdapter.getContext(adapter));

        // Removes every '.jpg' in the name, so 'page.jpg' shows as 'page'. The rename handler adds
        // the real extension back.
        input.setText(ImageAdapter.getItems(adapter).get(position).getName().replace(".jpg", ""));

        AlertDialog dialog = new AlertDialog.Builder(ImageAdapter.getContext(adapter))
                .setMessage(R.string.entr_nam)
                .setTitle(R.string.rename)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The builder got null button listeners. The real ones are attached on show, so OK can
        // reject bad input without closing the dialog.
        dialog.setOnShowListener(new RenameDialogShowListener(this, dialog, input));
        dialog.show();
    }

    public final void showDeleteDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImageAdapter.getContext(adapter));
        alertDialogBuilder.setTitle(R.string.confirm);

        alertDialogBuilder.setMessage(ImageAdapter.getContext(adapter).getString(R.string.want_to_del) + " ?");
        alertDialogBuilder.setCancelable(true);
        // Yes deletes through DeleteConfirmListener. No only dismisses the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this));
        alertDialogBuilder.setNegativeButton(android.R.string.no, new DeleteCancelListener(this));
        alertDialogBuilder.create().show();
    }

    public final void exportToPdf() {

        // A folder row exports every entry in its directory, in the saved sort order, and the PDF
        // is named after the folder. A file row exports just that file, named after its file name.
        if (ImageAdapter.getItems(adapter).get(position).isFolder()) {

            // listFiles has no filter here, so all entries of the directory are passed on.
            // sortFiles sorts the array in place and returns it.
            File[] files = ImageAdapter.sortFiles(adapter, this.getSortComparator(), new File(ImageAdapter.getItems(adapter).get(position).getPath()).getParentFile().listFiles());

            List<File> filesList = Arrays.asList(files);

            // The sorted paths are copied into a new list before being converted to absolute path
            // strings.
            ArrayList<String> folderPaths = linsUtils.toAbsolutePaths(new ArrayList<File>(filesList));
            linsUtils.showCreatePdfDialog(folderPaths, ImageAdapter.getContext(adapter), new File(ImageAdapter.getItems(adapter).get(position).getPath()).getParentFile().getName());
        } else {
            ArrayList<String> pathsList = new ArrayList<>(1);
            pathsList.add(ImageAdapter.getItems(adapter).get(this.position).getPath());
            linsUtils.showCreatePdfDialog(pathsList, ImageAdapter.getContext(adapter), new File(ImageAdapter.getItems(adapter).get(this.position).getPath()).getName());
        }
    }

    /**
     * Maps the private preference 'smif' to a comparator. 0, which is also the value when unset,
     * sorts newest modified first, 1 oldest first, 2 by name ascending, 3 by name descending, and
     * any other value oldest first.
     */
    public final Comparator<File> getSortComparator() {
        SharedPreferences prefs = ImageAdapter.getContext(adapter).getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        int sortOrder = prefs.getInt("smif", 0);
        if (sortOrder < 0) {

            sortOrder = prefs.getInt("smif", 0);
        }

        if (sortOrder == 0) {
            return LastModifiedFileComparator.LASTMODIFIED_REVERSE;
        } else if (sortOrder == 1) {
            return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
        } else if (sortOrder == 2) {
            return NameFileComparator.NAME_COMPARATOR;
        } else if (sortOrder == 3) {
            return NameFileComparator.NAME_REVERSE;

        } else {
            return LastModifiedFileComparator.LASTMODIFIED_COMPARATOR;
        }
    }

    public final void moveFiles() {
        // A one-element list, because the move dialog takes a list of selected items.
        ArrayList selectedItems = new ArrayList<>(1);
        selectedItems.add(ImageAdapter.getItems(adapter).get(position));

        // True when the item's parent directory plus separator differs from imagesDirectory.
        boolean outsideCurrentDir = ImageAdapter.isOutsideCurrentDir(adapter, ImageAdapter.getItems(adapter).get(position));
        // The context must be an AppCompatActivity for this cast. commitAllowingStateLoss lets the
        // dialog be added even after the activity has saved its state.
        MoveToDialog dialog = MoveToDialog.newInstance(selectedItems, outsideCurrentDir);
        ((AppCompatActivity) ImageAdapter.getContext(adapter)).getSupportFragmentManager().beginTransaction().add(dialog, "moveto").commitAllowingStateLoss();

    }

    public final void shareFiles() {
        // A folder row sends all its .jpg files in one ACTION_SEND_MULTIPLE intent, each as a
        // content URI from the app's FileProvider authority.
        if (ImageAdapter.getItems(adapter).get(position).isFolder()) {
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_SUBJECT, " ");
            intent.setType("image/jpeg");

            ArrayList<Uri> uris = new ArrayList<>();
            // listImageFiles keeps only names containing '.jpg'.
            for (File file : ImageAdapter.listImageFiles(adapter, new File(ImageAdapter.getItems(adapter).get(position).getPath()).getParentFile())) {
                uris.add(FileProvider.getUriForFile(ImageAdapter.getContext(adapter), "com.myfileprovider", file));
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            ImageAdapter.getContext(adapter).startActivity(intent);
        } else {
            // A file row needs a non-null path. The path is parsed as a Uri and its path part
            // becomes the File, so a plain path such as /a/b.jpg passes through unchanged.
            if (ImageAdapter.getItems(adapter).get(position).getPath() != null && ImageAdapter.getItems(adapter).get(position).getPath() != "") {
                Intent share = new Intent(Intent.ACTION_SEND);

                Uri uri = Uri.parse(ImageAdapter.getItems(adapter).get(position).getPath());
                File file = new File(uri.getPath());

                share.setType("image/*");
                Uri contentUri = FileProvider.getUriForFile(ImageAdapter.getContext(adapter), "com.myfileprovider", file);

                // Grants the receiving app read access to the content URI. The chooser then lets
                // the user pick the target.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                ImageAdapter.getContext(adapter).startActivity(Intent.createChooser(share, ImageAdapter.getContext(adapter).getString(R.string.share)));
            }
        }
    }
}
