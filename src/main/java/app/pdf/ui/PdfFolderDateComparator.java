/*
 * Orders files by last-modified time for the date sort modes of PdfFolderFragment, taking the
 * direction from the commons-io comparator it was built with.
 */
package app.pdf.ui;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class PdfFolderDateComparator implements Comparator<File> {

    public final PdfFolderFragment fragment;
    public final Comparator comparator;

    public PdfFolderDateComparator(PdfFolderFragment pdfFolderFragment, Comparator comparator) {
        fragment = pdfFolderFragment;
        this.comparator = comparator;
    }

    @Override
    public int compare(File file, File otherFile) {
        long modified;
        long otherModified;
        // LASTMODIFIED_REVERSE gives ascending order here. With times 100 and 200 it compares 100
        // with 200 and returns -1, so the older file comes first. Any other comparator swaps the
        // operands, so the newer file comes first.
        if (comparator.equals(LastModifiedFileComparator.LASTMODIFIED_REVERSE)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return Long.valueOf(file.lastModified()).compareTo(Long.valueOf(otherFile.lastModified()));
            }
            modified = file.lastModified();
            otherModified = otherFile.lastModified();
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return Long.valueOf(otherFile.lastModified()).compareTo(Long.valueOf(file.lastModified()));
            }
            modified = otherFile.lastModified();
            otherModified = file.lastModified();
        }
        // Returns a three-way result with the same sign as Long.compareTo on the chosen pair, and
        // 0 for equal times.
        return modified >= otherModified ? !(modified == otherModified) ?  1 : 0 : -1;
    }
}
