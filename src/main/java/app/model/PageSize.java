/*
 * A PDF page-size template: its size in points, its name and the iText page rectangle. The "auto
 * fit" template has no rectangle.
 */
package app.model;

import com.itextpdf.text.Rectangle;

public class PageSize {
    private final int width;
    private final int height;
    private final String name;
    private final Rectangle rectangle;

    public PageSize(int width, int height, String name, Rectangle rectangle) {
        this.width = width;
        this.height = height;
        this.name = name;
        this.rectangle = rectangle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }
}
