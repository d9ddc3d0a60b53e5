/*
 * Orders files by last-modified time. It sorts oldest first when sortOrder equals
 * LASTMODIFIED_REVERSE and newest first for any other comparator.
 */
package app.pdf.ui;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

class ImageDateComparator implements Comparator<File> {
    private final ImageFragment owner;
    private final Comparator sortOrder;

    ImageDateComparator(ImageFragment owner, Comparator sortOrder) {
        this.owner = owner;
        this.sortOrder = sortOrder;
    }

    public int compare(File o1, File o2) {
        long a;
        long b;
        // Example: times 100 and 200 give -1 in this branch, so the older file comes first; the
        // else branches swap the operands and give 1.
        if (this.sortOrder.equals(LastModifiedFileComparator.LASTMODIFIED_REVERSE)) {
            // The branches for API level below 19 and for 19 and above give the same sign for the
            // same pair; only the way the comparison is done differs.
            if (Build.VERSION.SDK_INT < 19) {
                return Long.valueOf(o1.lastModified()).compareTo(Long.valueOf(o2.lastModified()));
            }
            a = o1.lastModified();
            b = o2.lastModified();
            return a < b ? -1 : a == b ? 0 : 1;
        } else if (Build.VERSION.SDK_INT < 19) {
            return Long.valueOf(o2.lastModified()).compareTo(Long.valueOf(o1.lastModified()));
        } else {
            a = o2.lastModified();
            b = o1.lastModified();
            return a < b ? -1 : a == b ? 0 : 1;
        }
    }
}
