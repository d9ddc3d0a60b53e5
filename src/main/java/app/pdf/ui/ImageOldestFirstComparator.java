/*
 * Sorts files by last-modified time, oldest first.
 */
package app.pdf.ui;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

class ImageOldestFirstComparator implements Comparator<File> {
    private final ImageFragment owner;

    ImageOldestFirstComparator(ImageFragment owner) {
        this.owner = owner;
    }
    public int compare(File o1, File o2) {
        long time1;
        long time2;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return Long.valueOf(o1.lastModified()).compareTo(Long.valueOf(o2.lastModified()));
        }
        time1 = o1.lastModified();
        time2 = o2.lastModified();
        // Example: times 300 and 100 give 1, so the file changed at 100 sorts first. Equal times
        // give 0, which keeps their order in a stable sort.
        return time1 < time2 ? -1 : time1 == time2 ? 0 : 1;
    }
}
