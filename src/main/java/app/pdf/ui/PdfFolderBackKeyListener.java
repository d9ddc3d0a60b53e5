/*
 * Handles the back key for a PdfFolderFragment. On key-down it reports the key as consumed only
 * while the fragment's action mode is active; other keys and key-up fall through.
 */
package app.pdf.ui;

import android.view.KeyEvent;
import android.view.View;

public class PdfFolderBackKeyListener implements View.OnKeyListener {
    public final PdfFolderFragment fragment;

    public PdfFolderBackKeyListener(PdfFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return fragment.hasActionMode();
            }
        }
        return false;
    }
}
