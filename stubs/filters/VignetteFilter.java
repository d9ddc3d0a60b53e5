/*
 * Stand-in for GPUImage's GPUImageVignetteFilter, which cannot render here (no OpenGL ES under
 * Robolectric): keeps the vignette start (0..1) and leaves the picture unchanged.
 */
package filters;

public class VignetteFilter extends Filter {
    public VignetteFilter() {
        super(-1, 0.3f);
    }

    public void setVignetteStart(float vignetteStart) {
        params = vignetteStart;
    }
}
