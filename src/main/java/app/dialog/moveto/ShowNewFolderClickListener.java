/*
 * Opens the inline new-folder row and hides the folder list, so the dialog offers either an
 * existing folder or a new name, never both. HideNewFolderClickListener undoes both changes.
 */
package app.dialog.moveto;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class ShowNewFolderClickListener implements View.OnClickListener {

    public final MoveToDialogFragment fragment;
    public final LinearLayout newFolderLayout;
    public final RecyclerView folderList;

    public ShowNewFolderClickListener(MoveToDialogFragment fragment, LinearLayout newFolderLayout, RecyclerView folderList) {
        this.fragment = fragment;
        this.newFolderLayout = newFolderLayout;
        this.folderList = folderList;
    }

    @Override
    public void onClick(View v) {
        newFolderLayout.setVisibility(View.VISIBLE);
        folderList.setVisibility(View.GONE);
    }
}
