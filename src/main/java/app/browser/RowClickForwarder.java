/*
 * Makes a tap anywhere on a page-size row act as a tap on its radio button, so the radio's
 * listener does all the selection work.
 */
package app.browser;

import android.view.View;

/**
 * Forwards a click on a template row to its radio button
 */
public class RowClickForwarder implements View.OnClickListener {
    public final PdfSizeAdapter adapter;
    public final PdfSizeAdapter.TemplateViewHolder holder;

    public RowClickForwarder(PdfSizeAdapter adapter, PdfSizeAdapter.TemplateViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.radioButton.performClick();
    }
}
