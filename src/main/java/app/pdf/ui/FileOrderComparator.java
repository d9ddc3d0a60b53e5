/*
 * Orders files by last-modified time, with the direction chosen by the Commons IO comparator
 * passed in. Both branches compare the two long timestamps. The pre-KITKAT path boxes them and
 * uses Long.compareTo, while the later path compares them directly, and both give the same sign.
 */
package app.pdf.ui;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class FileOrderComparator implements Comparator<File> {
    public final PdfListFragment owner;

    /**
     * Comparator that selects the sort direction
     */
    public final Comparator order;

    public FileOrderComparator(PdfListFragment owner, Comparator order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public int compare(File firstFile, File secondFile) {
        // Compares by last-modified time; the reverse comparator keeps the argument order
        if (order.equals(LastModifiedFileComparator.LASTMODIFIED_REVERSE)) {
            // If the first file was modified at 100 and the second at 200, this branch returns -1,
            // so older files sort first. The else branch returns 1 for the same pair, which puts
            // newer files first.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                return Long.valueOf(firstFile.lastModified()).compareTo(secondFile.lastModified());
            else
                return (firstFile.lastModified() < secondFile.lastModified() ? -1 : (firstFile.lastModified() == secondFile.lastModified() ? 0 : 1));
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                return Long.valueOf(secondFile.lastModified()).compareTo(firstFile.lastModified());
            else
                return (secondFile.lastModified() < firstFile.lastModified() ? -1 : (secondFile.lastModified() == firstFile.lastModified() ? 0 : 1));
        }
    }
}
