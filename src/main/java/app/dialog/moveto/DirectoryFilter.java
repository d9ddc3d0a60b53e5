/*
 * Filename filter used by MoveToDialog.listSubdirs that accepts an entry only when it is a
 * directory, so plain files never reach the folder list.
 */
package app.dialog.moveto;

import java.io.File;
import java.io.FilenameFilter;

public class DirectoryFilter implements FilenameFilter {
    public final MoveToDialog dialog;

    public DirectoryFilter(MoveToDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean accept(File current, String name) {
        return new File(current, name).isDirectory();
    }
}
