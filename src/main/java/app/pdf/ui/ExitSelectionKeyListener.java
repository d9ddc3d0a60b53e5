/*
 * Passes a back-key press to the fragment's isActionModeActive and returns its result, so the key
 * is consumed only while selection mode is open. Other keys and key-up events are left unhandled.
 */
package app.pdf.ui;

import android.view.KeyEvent;
import android.view.View;

public class ExitSelectionKeyListener implements View.OnKeyListener {
    public final PdfListFragment fragment;

    public ExitSelectionKeyListener(PdfListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return fragment.isActionModeActive();
        }
        return false;
    }
}
