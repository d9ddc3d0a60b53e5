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

    public PreviewItemClickListener(PdfNameFragment pdfnamefragment) {
        fragment = pdfnamefragment;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerview, int i, View view) {
        ArrayList arraylist = new ArrayList();
        // The path list is rebuilt from the page adapter on each click, so it follows the current
        // batch order.
        ArrayList<BatchDataSource.BatchItem> arraylist1 = PdfNameFragment
                .getPageAdapter(fragment).getItems();
        for (int j = 0; j < arraylist1.size(); j++) {
            arraylist.add(arraylist1.get(j).getPath());
        }

        // The raw ArrayList goes through the Serializable putExtra overload. The index extra is
        // the clicked adapter position, such as 2 for the third thumbnail, and sender is set to
        // config.
        fragment.startActivity((new Intent(fragment.getContext(), Activity_pager_Preview_Images.class))
                .putExtra("data", ((ArrayList) (arraylist))).putExtra("index", i)
                .putExtra("sender", "config"));
    }
}
