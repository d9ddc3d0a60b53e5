/*
 * A colour-mode button of the edit screen with the backgrounds it shows when not selected and
 * when selected.
 */
package app.pdf.model;

import android.support.annotation.DrawableRes;
import android.widget.Button;

public class ModeButton {
    private final Button button;
    private final int normalDrawable;
    private final int selectedDrawable;

    public ModeButton(Button button, @DrawableRes int normalDrawable, @DrawableRes int selectedDrawable) {
        this.button = button;
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
    }

    public Button getButton() {
        return button;
    }

    public int getNormalDrawable() {
        return normalDrawable;
    }

    public int getSelectedDrawable() {
        return selectedDrawable;
    }
}
