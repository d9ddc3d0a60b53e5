/*
 * Closes MoveToDialog's new-folder row and shows the folder list again, reversing
 * ShowNewFolderListener. Neither listener touches selectedPath, which only FolderPickListener and
 * FolderNameFocusListener change.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class HideNewFolderListener implements View.OnClickListener {
    public final MoveToDialog dialog;
    public final LinearLayout newFolderLayout;
    public final RecyclerView recyclerView;

    public HideNewFolderListener(MoveToDialog dialog, LinearLayout newFolderLayout, RecyclerView recyclerView) {
        this.dialog = dialog;
        this.newFolderLayout = newFolderLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        newFolderLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
