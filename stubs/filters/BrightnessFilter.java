/*
 * Stand-in for GPUImage's GPUImageBrightnessFilter, which cannot render here (no OpenGL ES under
 * Robolectric): adds the brightness (-1..1, 0 neutral) to red, green and blue.
 */
package filters;

import android.graphics.ColorMatrix;

public class BrightnessFilter extends Filter {
    public BrightnessFilter() {
        this(0f);
    }

    public BrightnessFilter(float brightness) {
        super(0, brightness);
    }

    public void setBrightness(float brightness) {
        params = brightness;
    }

    @Override
    ColorMatrix colorMatrix() {
        float add = params * 255f;
        return new ColorMatrix(new float[] {
                1, 0, 0, 0, add,
                0, 1, 0, 0, add,
                0, 0, 1, 0, add,
                0, 0, 0, 1, 0});
    }
}
