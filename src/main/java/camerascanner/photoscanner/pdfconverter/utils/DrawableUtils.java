/*
 * Clears a drawable's state by setting an empty state array, and ignores null.
 */
package camerascanner.photoscanner.pdfconverter.utils;

import android.graphics.drawable.Drawable;

public class DrawableUtils {
    private static final int[] EMPTY_STATE_SET = new int[0];

    public static void setEmptyState(Drawable drawable) {
        if (drawable != null) drawable.setState(EMPTY_STATE_SET);
    }
}
