/*
 * Handles the OK button of the rename dialog for the image adapter row chosen in the popup menu.
 * It reads the typed name through the owning show listener, builds a target path, and checks that
 * nothing already exists there. If the name is free it renames on disk, tells the adapter's change
 * listener and closes the dialog. Otherwise it sets an error on the input field and leaves the
 * dialog open, so the user can try again.
 */
package app.browser;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;


public class RenameClickListener implements View.OnClickListener {
    /**
     * Gives access to the dialog, its input field and the menu handler that holds the adapter and
     * row position.
     */
    public final RenameDialogShowListener owner;

    public RenameClickListener(RenameDialogShowListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // An empty name sets an error on the field and keeps the dialog open.
        if (owner.input.getText().length() > 0) {
                if (!ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).isFolder()) {
                    // A file keeps its directory and current extension. For example, /x/scan.jpg
                    // with 'page' typed targets /x/page.jpg, and an existing entry at that path
                    // blocks the rename.
                    if (!(new File(new File(ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).getPath()).getParent() + "/" + owner.input.getText().toString() + "." + FilenameUtils.getExtension(ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).getPath()))).exists()) {

                        // The cache call gets the old path and runs before the file moves.
                        linsUtils.refreshFileCache(ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).getPath());
                        new File(ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).getPath()).renameTo(new File(new File(ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).getPath()).getParent() + "/" + owner.input.getText().toString() + "." + FilenameUtils.getExtension(ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).getPath())));

                        // Lets whoever owns the list reload it after the rename.
                        ImageAdapter.getListener(owner.menuHandler.adapter).onChanged();

                        try {
                            // Any exception from dismiss is ignored, because the rename has
                            // already happened by this point.
                            owner.dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    } else {
                        owner.input.setError(ImageAdapter.getContext(owner.menuHandler.adapter).getString(R.string.file_alredy_xist));
                    }
                } else {
                    // A folder row's path points at a file inside the folder, so its parent is the
                    // directory renamed. The new name goes straight under imagesDirectory, so
                    // 'Trip' targets imagesDirectory + 'Trip'.
                    if (!(new File(linsUtils.imagesDirectory + owner.input.getText().toString())).exists()) {
                        new File(ImageAdapter.getItems(owner.menuHandler.adapter).get(owner.menuHandler.position).getPath()).getParentFile().renameTo(new File(linsUtils.imagesDirectory + owner.input.getText().toString()));

                        ImageAdapter.getListener(owner.menuHandler.adapter).onChanged();

                        try {
                            owner.dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                    } else {
                        // An existing directory of that name puts an error on the field, and
                        // nothing is renamed.
                        owner.input.setError(ImageAdapter.getContext(owner.menuHandler.adapter).getString(R.string.diralredyexist));
                    }
                }

        } else {
            owner.input.setError(ImageAdapter.getContext(owner.menuHandler.adapter).getString(R.string.entr_nam));
        }
    }
}
