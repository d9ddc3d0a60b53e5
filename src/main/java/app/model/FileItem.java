/*
 * One row of the image and PDF lists: a file or a folder. A folder row carries the path of its
 * newest file, or of the placeholder "<folder>/.empty.jpg" when it has none.
 */
package app.model;

public class FileItem {
    private final String path;
    private final String date;
    private final String name;
    private final boolean folder;

    public FileItem(String path, String date, String name, boolean folder) {
        this.path = path;
        this.date = date;
        this.name = name;
        this.folder = folder;
    }

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }

    /**
     * True for a folder row that shows the placeholder instead of a newest file.
     */
    public boolean isEmpty() {
        return path.endsWith("/.empty.jpg");
    }
}
