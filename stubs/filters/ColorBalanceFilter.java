/*
 * Stand-in for GPUImage's GPUImageColorBalanceFilter, which cannot render here (no OpenGL ES
 * under Robolectric): keeps the midtone shift (red, green, blue) and leaves the picture unchanged.
 */
package filters;

public class ColorBalanceFilter extends Filter {
    private float[] midtones = {0f, 0f, 0f};

    public ColorBalanceFilter() {
        super(-1, 0f);
    }

    public void setMidtones(float[] midtones) {
        this.midtones = midtones;
    }
}
