/*
 * Orders files by last-modified time, oldest first. Before KitKat it uses Long.compareTo; from
 * KitKat on it compares the two times by hand.
 */
package app.pdf.ui;

import android.os.Build;

import java.io.File;
import java.util.Comparator;

public class OldestFirstComparator implements Comparator<File>
{

    public final Object owner;

    public OldestFirstComparator(Object owner)
    {
        this.owner = owner;
    }

    @Override
    public int compare(File file1, File file2)
    {
        // Both branches order ascending; for times 100 and 200 the result is negative, so the
        // older file sorts first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
        }
        else
        {
            final long modified1 = file1.lastModified();
            final long modified2 = file2.lastModified();
            if (modified1 < modified2)
            {
                return -1;
            }
            else if (modified1 == modified2)
            {
                return 0;
            }
            else return 1;
        }
    }

}
