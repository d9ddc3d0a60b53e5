/*
 * Filename filter of the PDF lists that accepts an entry only when it is a directory. The owner is
 * kept but not read.
 */
package app.pdf.ui;

import java.io.File;
import java.io.FilenameFilter;

public class FolderFilter implements FilenameFilter {
    public final Object owner;

    public FolderFilter(Object owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File current, String name) {
        return new File(current, name).isDirectory();
    }
}
