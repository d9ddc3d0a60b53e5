/*
 * Stand-in for GPUImage's GPUImage class, which cannot render here (no OpenGL ES under
 * Robolectric): holds a picture and a filter and hands the picture on with the filter applied.
 */
package filters;

import android.content.Context;
import android.graphics.Bitmap;

public class FilterProcessor {
    public enum ScaleType { CENTER_INSIDE }

    private Bitmap image;
    private Filter filter;

    public FilterProcessor(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /** The held picture with the filter applied; null while no picture is set. */
    public Bitmap getFilteredBitmap() {
        if (image == null || filter == null) {
            return image;
        }
        return filter.apply(image);
    }
}
