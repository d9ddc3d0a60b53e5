/*
 * Accepts file names that contain ".jpg".
 */
package app.pdf.ui;

import java.io.File;
import java.io.FilenameFilter;

class JpgFilter implements FilenameFilter {
    private final ImageFragment owner;

    JpgFilter(ImageFragment owner) {
        this.owner = owner;
    }
    @Override
    public boolean accept(File dir, String name) {
        // Substring and case-sensitive match: "a.jpg.bak" is accepted, but "A.JPG" is not.
        return name.contains(".jpg");
    }
}
