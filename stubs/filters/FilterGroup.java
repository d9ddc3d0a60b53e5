/*
 * Stand-in for GPUImage's GPUImageFilterGroup, which cannot render here (no OpenGL ES under
 * Robolectric): applies its filters one after another, in the order they were added.
 */
package filters;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup extends Filter {
    private final List<Filter> filters = new ArrayList<>();

    public FilterGroup() {
        super(-1, 0f);
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    @Override
    Bitmap apply(Bitmap source) {
        Bitmap result = source;
        for (Filter filter : filters) {
            result = filter.apply(result);
        }
        return result;
    }
}
