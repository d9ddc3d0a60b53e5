/*
 * Stand-in for GPUImage's GPUImageHazeFilter, which cannot render here (no OpenGL ES under
 * Robolectric): keeps the distance (the main parameter) and slope and leaves the picture
 * unchanged.
 */
package filters;

public class HazeFilter extends Filter {
    private float slope;

    public HazeFilter() {
        this(0.2f, 0f);
    }

    public HazeFilter(float distance, float slope) {
        super(5, distance);
        this.slope = slope;
    }

    public void setDistance(float distance) {
        params = distance;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }
}
