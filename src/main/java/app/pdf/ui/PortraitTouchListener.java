/*
 * Handles touches on the portrait choice of the orientation dialog: any touch stores orientation 0
 * through OrientationPrefClickListener.setOrientation, which also dismisses the dialog.
 */
package app.pdf.ui;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

public class PortraitTouchListener implements View.OnTouchListener {
    public final OrientationPrefClickListener listener;
    public final AlertDialog dialog;

    public PortraitTouchListener(OrientationPrefClickListener orientationListener,
            AlertDialog alertDialog) {
        listener = orientationListener;
        dialog = alertDialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        listener.setOrientation(dialog, 0);
        // Consuming the event keeps the radio button from handling the touch itself; this runs for
        // every motion event, not only a tap.
        return true;
    }

}
