/*
 * Handles touches on the landscape choice of the orientation dialog: any touch stores orientation
 * 2 through OrientationPrefClickListener.setOrientation, which also dismisses the dialog.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

public class LandscapeTouchListener implements View.OnTouchListener {
    public final OrientationPrefClickListener listener;
    public final AlertDialog dialog;

    public LandscapeTouchListener
    (OrientationPrefClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        listener.setOrientation(dialog, 2);
        // Consuming the event keeps the radio button from handling the touch itself; this runs for
        // every motion event, not only a tap.
        return true;
    }

}
