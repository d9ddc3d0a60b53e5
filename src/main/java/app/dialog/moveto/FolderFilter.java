/*
 * Filename filter of MoveToDialogFragment and the PDF lists that accepts an entry only when it is
 * a directory, so folder listings leave plain files out.
 */
package app.dialog.moveto;

import java.io.File;
import java.io.FilenameFilter;

public class FolderFilter implements FilenameFilter {
    public final Object fragment;

    public FolderFilter(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(File current, String name) {
        return new File(current, name).isDirectory();
    }
}
