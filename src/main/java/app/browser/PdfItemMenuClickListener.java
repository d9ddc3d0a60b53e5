/*
 * Opens the popup menu of a PdfListAdapter row when that row's view is clicked. The row position is
 * fixed when the listener is created.
 */
package app.browser;

import android.view.View;

public class PdfItemMenuClickListener implements View.OnClickListener {
    public final PdfListAdapter adapter;
    public final int position;

    public PdfItemMenuClickListener(PdfListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PdfListAdapter.showPopupMenu(adapter, v, this.position);
    }
}
