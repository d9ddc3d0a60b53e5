/*
 * Closes the inline new-folder row and brings back the folder list, undoing
 * ShowNewFolderClickListener. Any typed name stays in the field, and selectedPath is left as it
 * is.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class HideNewFolderClickListener implements View.OnClickListener {

    public final MoveToDialogFragment fragment;
    public final LinearLayout newFolderLayout;
    public final RecyclerView folderList;

    public HideNewFolderClickListener(MoveToDialogFragment fragment, LinearLayout newFolderLayout, RecyclerView folderList) {
        this.fragment = fragment;
        this.newFolderLayout = newFolderLayout;
        this.folderList = folderList;
    }

    @Override
    public void onClick(View v) {
        newFolderLayout.setVisibility(View.GONE);
        folderList.setVisibility(View.VISIBLE);
    }
}
