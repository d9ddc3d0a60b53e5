/*
 * Advances the fragment's rotation by 90 degrees on each click, cycling 0, 90, 180, 270 and back
 * to 0, then applies it with triggerRotate90.
 */
package app.pdf.ui;

import android.view.View;

public class RotateClickListener implements View.OnClickListener {
    public final FilterEditFragment fragment;

    public RotateClickListener(FilterEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // From 270 the sum is 360, which exceeds the limit, so the value wraps to 0.
        if (fragment.rotation + 90 <= 270) {
            fragment.rotation += 90;
        } else {
            fragment.rotation = 0;
        }

        FilterEditFragment.triggerRotate90(fragment, fragment.rotation);
    }
}
