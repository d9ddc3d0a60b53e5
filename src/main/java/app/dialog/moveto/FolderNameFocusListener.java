/*
 * When the new-folder name field gains focus, clears the adapter's selectedPath so a previously
 * tapped folder is dropped, and shades the new-folder row with a translucent dark tint. Losing
 * focus changes nothing.
 */
package app.dialog.moveto;

import android.view.View;
import android.widget.LinearLayout;

public class FolderNameFocusListener implements View.OnFocusChangeListener {
    public final MoveToDialog dialog;
    public final LinearLayout newFolderLayout;

    public FolderNameFocusListener(MoveToDialog dialog, LinearLayout newFolderLayout) {
        this.dialog = dialog;
        this.newFolderLayout = newFolderLayout;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            MoveToDialog.getAdapter(dialog).selectedPath = "";
            newFolderLayout.setBackgroundColor(0x30000000);
        }
    }
}
