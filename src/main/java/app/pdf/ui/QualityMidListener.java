/*
 * Touch handler for the "mid" quality radio button; it passes quality code 1 to the dialog's
 * owning listener.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

class QualityMidListener implements View.OnTouchListener {
    private final QualityPrefClickListener owner;
    private final AlertDialog dialog;

    QualityMidListener(QualityPrefClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Consumes every touch and saves on the first one, before any release, so the radio button's
     * own check handling never runs.
     */
    public boolean onTouch(View v, MotionEvent event) {
        QualityPrefClickListener.selectQuality(owner, dialog,1);
        return true;

    }
}
