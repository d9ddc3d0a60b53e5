/*
 * Stand-in for GPUImage's GPUImageContrastFilter, which cannot render here (no OpenGL ES under
 * Robolectric): scales red, green and blue around mid grey by the contrast (0..4, 1 neutral).
 */
package filters;

import android.graphics.ColorMatrix;

public class ContrastFilter extends Filter {
    public ContrastFilter() {
        this(1.2f);
    }

    public ContrastFilter(float contrast) {
        super(1, contrast);
    }

    public void setContrast(float contrast) {
        params = contrast;
    }

    @Override
    ColorMatrix colorMatrix() {
        // (c - 0.5) * contrast + 0.5, in 0..255 units.
        float c = params;
        float add = 127.5f * (1f - c);
        return new ColorMatrix(new float[] {
                c, 0, 0, 0, add,
                0, c, 0, 0, add,
                0, 0, c, 0, add,
                0, 0, 0, 1, 0});
    }
}
