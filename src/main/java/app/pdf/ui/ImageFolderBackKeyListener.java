/*
 * Consumes a back-key press only while the owning fragment's action mode is on.
 */
package app.pdf.ui;

import android.view.KeyEvent;
import android.view.View;

public class ImageFolderBackKeyListener implements View.OnKeyListener {

    public final ImageFolderFragment owner;

    public ImageFolderBackKeyListener(ImageFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key-up events and other keys return false, so they pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return ImageFolderFragment.isActionModeOn(owner);
        }
        return false;
    }
}
