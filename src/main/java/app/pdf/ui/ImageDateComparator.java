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
        long time1;
        long time2;
        // Example: times 100 and 200 give -1 in this branch, so the older file comes first; the
        // else branches swap the operands and give 1.
        if (this.sortOrder.equals(LastModifiedFileComparator.LASTMODIFIED_REVERSE)) {
            // The branches for API level below 19 and for 19 and above give the same sign for the
            // same pair; only the way the comparison is done differs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return Long.valueOf(o1.lastModified()).compareTo(Long.valueOf(o2.lastModified()));
            }
            time1 = o1.lastModified();
            time2 = o2.lastModified();
            return time1 < time2 ? -1 : time1 == time2 ? 0 : 1;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return Long.valueOf(o2.lastModified()).compareTo(Long.valueOf(o1.lastModified()));
        } else {
            time1 = o2.lastModified();
            time2 = o1.lastModified();
            return time1 < time2 ? -1 : time1 == time2 ? 0 : 1;
        }
    }
}
