/*
 * Consumes the back key's down event only while the fragment reports an active action mode. Every
 * other key, and the back key's up event, is left to normal handling.
 */
package app.pdf.ui;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {

    public final ImageFragment fragment;

    public BackKeyListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // handle back key mode
        return (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && fragment.isActionModeActive());
    }
}
