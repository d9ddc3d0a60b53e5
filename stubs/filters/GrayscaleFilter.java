/*
 * Stand-in for GPUImage's GPUImageGrayscaleFilter, which cannot render here (no OpenGL ES under
 * Robolectric): replaces each colour by its grey.
 */
package filters;

import android.graphics.ColorMatrix;

public class GrayscaleFilter extends Filter {
    public GrayscaleFilter() {
        super(-1, 0f);
    }

    @Override
    ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        return matrix;
    }
}
