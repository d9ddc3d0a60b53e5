/*
 * Accepts a name when ".jpg" appears anywhere in it, so "a.jpg" and "a.jpg.bak" pass while "a.JPG"
 * and "a.jpeg" do not; the directory argument is ignored.
 */
package app.pdf.ui;

import java.io.File;
import java.io.FilenameFilter;

public class JpgFilenameFilter implements FilenameFilter {

    public final ImageFolderFragment folders;

    public JpgFilenameFilter(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public boolean accept(File file, String filename) {
        if (filename.contains(".jpg")) {
            return true;
        }
        return false;
    }
}
