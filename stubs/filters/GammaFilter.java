/*
 * Stand-in for GPUImage's GPUImageGammaFilter, which cannot render here (no OpenGL ES under
 * Robolectric): keeps the gamma (0..3) and leaves the picture unchanged.
 */
package filters;

public class GammaFilter extends Filter {
    public GammaFilter() {
        this(1.2f);
    }

    public GammaFilter(float gamma) {
        super(4, gamma);
    }

    public void setGamma(float gamma) {
        params = gamma;
    }
}
