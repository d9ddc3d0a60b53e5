/*
 * Stand-in for GPUImage's GPUImageFilter (app-local copy), which cannot render here: there is no
 * OpenGL ES under Robolectric. A filter keeps its tool type (0 brightness, 1 contrast, 2 exposure,
 * 3 saturation, 4 gamma, 5 haze, 6 warmth, -1 none of these) and its main parameter. Filters that
 * are a colour change give it as a ColorMatrix, which apply runs over the pixels; the others leave
 * the picture as it is.
 */
package filters;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class Filter {
    private final int type;
    /** The value from the constructor or the filter's setter. */
    float params;

    Filter(int type, float params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public float getParams() {
        return params;
    }

    /** The colour change this filter makes, or null when it leaves the picture unchanged here. */
    ColorMatrix colorMatrix() {
        return null;
    }

    /** Returns the filtered picture: a new bitmap, or source itself when nothing changes. */
    Bitmap apply(Bitmap source) {
        ColorMatrix matrix = colorMatrix();
        if (matrix == null) {
            return source;
        }
        // Pixel arithmetic rather than a Canvas draw, so the result does not depend on how
        // Robolectric draws.
        float[] m = matrix.getArray();
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }
}
