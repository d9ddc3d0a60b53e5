/*
 * Stand-in for GPUImage's GPUImageSaturationFilter, which cannot render here (no OpenGL ES under
 * Robolectric): mixes each colour with its grey by the saturation (0 grey, 1 neutral, 2 double).
 */
package filters;

import android.graphics.ColorMatrix;

public class SaturationFilter extends Filter {
    public SaturationFilter() {
        this(1f);
    }

    public SaturationFilter(float saturation) {
        super(3, saturation);
    }

    public void setSaturation(float saturation) {
        params = saturation;
    }

    @Override
    ColorMatrix colorMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(params);
        return matrix;
    }
}
