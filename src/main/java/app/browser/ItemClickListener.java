/*
 * Opens the popup menu of a FolderAdapter row when that row's view is clicked. The row position is
 * fixed when the listener is created.
 */
package app.browser;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public ItemClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FolderAdapter.showPopupMenuOf(adapter, v, this.position);
    }
}
