/*
 * Filename filter for MoveToDialogFragment that accepts an entry only when it is a directory, so
 * folder listings leave plain files out.
 */
package app.dialog.moveto;

import java.io.File;
import java.io.FilenameFilter;

public class FolderFilter implements FilenameFilter {
    public final MoveToDialogFragment fragment;

    public FolderFilter(MoveToDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File current, String name) {
        return new File(current, name).isDirectory();
    }
}
