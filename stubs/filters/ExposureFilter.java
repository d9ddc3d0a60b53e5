/*
 * Stand-in for GPUImage's GPUImageExposureFilter, which cannot render here (no OpenGL ES under
 * Robolectric): multiplies red, green and blue by 2 to the power of the exposure (-10..10, 0
 * neutral).
 */
package filters;

import android.graphics.ColorMatrix;

public class ExposureFilter extends Filter {
    public ExposureFilter() {
        this(1f);
    }

    public ExposureFilter(float exposure) {
        super(2, exposure);
    }

    public void setExposure(float exposure) {
        params = exposure;
    }

    @Override
    ColorMatrix colorMatrix() {
        float f = (float) Math.pow(2, params);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(f, f, f, 1f);
        return matrix;
    }
}
