/*
 * Stand-in for GPUImage's GPUImageWhiteBalanceFilter, which cannot render here (no OpenGL ES
 * under Robolectric). The temperature (2000..8000, 5000 neutral) is turned into GPUImage's shift
 * factor and applied as a simple red/blue shift: warmer raises red and lowers blue. The tint is
 * kept but not drawn.
 */
package filters;

import android.graphics.ColorMatrix;

public class WarmthFilter extends Filter {
    private final float tint;

    public WarmthFilter() {
        this(5000f, 0f);
    }

    public WarmthFilter(float temperature, float tint) {
        super(6, temperature);
        this.tint = tint;
    }

    public void setTemperature(float temperature) {
        params = temperature;
    }

    @Override
    ColorMatrix colorMatrix() {
        float t = params < 5000f ? 0.0004f * (params - 5000f) : 0.00006f * (params - 5000f);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1f + t, 1f, 1f - t, 1f);
        return matrix;
    }
}
