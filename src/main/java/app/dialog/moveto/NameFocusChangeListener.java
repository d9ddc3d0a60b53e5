/*
 * When the new-folder name field gains focus, clears the adapter's selectedPath and highlights the
 * new-folder row, so a later confirm uses the typed name instead of an earlier pick. Losing focus
 * changes nothing.
 */
package app.dialog.moveto;

import android.view.View;
import android.widget.LinearLayout;

public class NameFocusChangeListener implements View.OnFocusChangeListener {

    public final MoveToDialogFragment fragment;
    public final LinearLayout newFolderLayout;

    public NameFocusChangeListener(MoveToDialogFragment fragment, LinearLayout newFolderLayout) {
        this.fragment = fragment;
        this.newFolderLayout = newFolderLayout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            MoveToDialogFragment.getAdapter(fragment).selectedPath = "";
            // Translucent black highlight
            newFolderLayout.setBackgroundColor(0x30000000);
        }
    }
}
