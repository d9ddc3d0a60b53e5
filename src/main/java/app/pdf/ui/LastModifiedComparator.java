/*
 * Orders files by modification time. When the supplied comparator is the commons-io
 * LASTMODIFIED_REVERSE instance, older files come first; for any other comparator, newer files
 * come first. The folders field is stored but never read here.
 */
package app.pdf.ui;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class LastModifiedComparator implements Comparator<File> {

    public final ImageFolderFragment folders;
    public final Comparator comparator;

    public LastModifiedComparator(ImageFolderFragment folders, Comparator comparator) {
        this.folders = folders;
        this.comparator = comparator;
    }

    @Override
    public int compare(File file1, File file2) {
        // Example: file1 at 100 ms and file2 at 200 ms give a negative result here, putting file1
        // first; the else branch gives a positive result, putting file2 first.
        if (comparator.equals(LastModifiedFileComparator.LASTMODIFIED_REVERSE)) {
            // Long.compare needs API 19
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                // Boxing one value and calling compareTo gives the same sign as Long.compare.
                return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
            }
           return Long.compare(file1.lastModified(), file2.lastModified());
        } else {
           // Long.compare needs API 19
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                return Long.valueOf(file2.lastModified()).compareTo(file1.lastModified());
            }
            return Long.compare(file2.lastModified(), file1.lastModified());

        }
    }
}
