/*
 * Touch handler for the "high" quality radio button; it passes quality code 2 to the dialog's
 * owning listener.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

class QualityHighListener implements View.OnTouchListener {
    private final QualityPrefClickListener owner;
    private final AlertDialog dialog;

    QualityHighListener(QualityPrefClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Returning true consumes every touch event, so the first touch (the press itself) already
     * saves the choice and closes the dialog.
     */
    public boolean onTouch(View v, MotionEvent event) {
        QualityPrefClickListener.selectQuality(owner, dialog,2);
        return true;

    }
}
