/*
 * Opens the batch adapter's popup menu, anchored to the tapped view, for the position captured
 * when the row was bound.
 */
package app.browser;

import android.view.View;

/**
 * Click handler of items in batch grid
 */
public class BatchItemClickListener implements View.OnClickListener {
    public final BatchAdapter adapter;
    public final int position;

    public BatchItemClickListener(BatchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        BatchAdapter.showPopupMenu(adapter, view, position);
    }
}
