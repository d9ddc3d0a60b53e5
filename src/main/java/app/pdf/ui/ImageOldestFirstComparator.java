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
        long a;
        long b;
        if (Build.VERSION.SDK_INT < 19) {
            return Long.valueOf(o1.lastModified()).compareTo(Long.valueOf(o2.lastModified()));
        }
        a = o1.lastModified();
        b = o2.lastModified();
        // Example: times 300 and 100 give 1, so the file changed at 100 sorts first. Equal times
        // give 0, which keeps their order in a stable sort.
        return a < b ? -1 : a == b ? 0 : 1;
    }
}
