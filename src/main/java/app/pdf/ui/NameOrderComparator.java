/*
 * Orders files by name, compared lower-cased in the default locale: ascending for
 * NameFileComparator.NAME_COMPARATOR, descending for any other order. The owner is kept but not
 * read.
 */
package app.pdf.ui;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.io.comparator.NameFileComparator;

public class NameOrderComparator implements Comparator<File> {
    public final Object owner;
    public final Comparator order;

    public NameOrderComparator(Object owner, Comparator order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public int compare(File firstFile, File secondFile) {
        if (order.equals(NameFileComparator.NAME_COMPARATOR)) {
            return firstFile.getName().toLowerCase(Locale.getDefault()).compareTo(secondFile.getName().toLowerCase(Locale.getDefault()));
        } else {
            return secondFile.getName().toLowerCase(Locale.getDefault()).compareTo(firstFile.getName().toLowerCase(Locale.getDefault()));
        }
    }
}
