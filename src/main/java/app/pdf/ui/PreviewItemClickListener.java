/*
 * Opens the paged image preview when a thumbnail in PdfNameFragment's preview list is clicked,
 * passing every batch page path and the clicked position.
 */
package app.pdf.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ads.ItemClickSupport;
import app.model.BatchDataSource;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;

import java.util.ArrayList;

public class PreviewItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final PdfNameFragment fragment;

    public PreviewItemClickListener(PdfNameFragment pdfNameFragment) {
        fragment = pdfNameFragment;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        ArrayList paths = new ArrayList();
        // The path list is rebuilt from the page adapter on each click, so it follows the current
        // batch order.
        ArrayList<BatchDataSource.BatchItem> items = PdfNameFragment
                .getPageAdapter(fragment).getItems();
        for (int j = 0; j < items.size(); j++) {
            paths.add(items.get(j).getPath());
        }

        // The raw ArrayList goes through the Serializable putExtra overload. The index extra is
        // the clicked adapter position, such as 2 for the third thumbnail, and sender is set to
        // config.
        fragment.startActivity((new Intent(fragment.getContext(), Activity_pager_Preview_Images.class))
                .putExtra("data", paths).putExtra("index", position)
                .putExtra("sender", "config"));
    }
}
