/*
 * Accepts entries whose name contains '.jpg' anywhere, so 'a.jpg.bak' passes and 'A.JPG' does not.
 * The stored adapter plays no part in the test.
 */
package app.browser;

import java.io.File;
import java.io.FilenameFilter;

public class JpgFilenameFilter implements FilenameFilter {
    public final ImageAdapter adapter;

    public JpgFilenameFilter(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.contains(".jpg");
    }
}
