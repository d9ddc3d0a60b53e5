/*
 * Stand-in for GPUImage's Rotation, whose renderer cannot run here (no OpenGL ES under
 * Robolectric); only the value the app uses.
 */
package filters;

public enum Rotation {
    ROTATION_90(90);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int asInt() {
        return degrees;
    }
}
