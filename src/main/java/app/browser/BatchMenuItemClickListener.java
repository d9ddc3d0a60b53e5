/*
 * Handles the batch row's popup menu. Only the remove entry has an action: it deletes the captured
 * position from the data source and redraws the whole grid.
 */
package app.browser;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import camerascanner.photoscanner.pdfconverter.R;

/**
 * Handler for selection of items in item menu
 */
public class BatchMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final BatchAdapter adapter;
    public final int position;

    public BatchMenuItemClickListener(BatchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_pop_remove:
                removeItem();
                break;
        }
        // Returning false reports the click as not consumed, although the removal has already run.
        return false;
    }

    public final void removeItem() {
        BatchAdapter.getDataSource(adapter).removeItem(position);
        adapter.notifyDataSetChanged();
    }
}
