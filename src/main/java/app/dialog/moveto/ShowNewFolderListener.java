/*
 * Opens MoveToDialog's new-folder row and hides the folder list, so the user types a name instead
 * of picking one. HideNewFolderListener reverses both visibility changes.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class ShowNewFolderListener implements View.OnClickListener {
    public final MoveToDialog dialog;
    public final LinearLayout newFolderLayout;
    public final RecyclerView recyclerView;

    public ShowNewFolderListener(MoveToDialog dialog, LinearLayout newFolderLayout, RecyclerView recyclerView) {
        this.dialog = dialog;
        this.newFolderLayout = newFolderLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        newFolderLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
}
