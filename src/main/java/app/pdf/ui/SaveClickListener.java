/*
 * Handles the save button of PdfNameFragment. It gathers the page paths of the current batch in
 * adapter order and checks the typed PDF name. It then starts PDF creation through the PdfCreator
 * singleton and closes the activity.
 */
package app.pdf.ui;

import android.view.View;

import app.model.BatchDataSource;
import app.pdfcreate.PdfCreator;
import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class SaveClickListener implements android.view.View.OnClickListener {

    public final PdfNameFragment fragment;

    public SaveClickListener(PdfNameFragment pdfnamefragment) {
        fragment = pdfnamefragment;
    }

    @Override
    public void onClick(View view) {
        ArrayList arraylist = new ArrayList();
        BatchDataSource.BatchItem batchitem;
        // The add sits in the loop's update clause, so it runs after each loop body assigns
        // batchitem, giving one path per batch item in order.
        for (Iterator iterator = PdfNameFragment.getPageAdapter(fragment).getItems().iterator();
                iterator.hasNext(); arraylist.add(batchitem.getPath())) {
            batchitem = (BatchDataSource.BatchItem) iterator.next();
        }

        String s = PdfNameFragment.getNameEdit(fragment).getText().toString();
        if (s != null) {
            if (s.length() > 0) {
                // A name such as scan is checked as linsUtils.pdfDirectory followed by scan.pdf;
                // if that file exists, the screen stays open with an error and nothing is
                // overwritten.
                if (!(new File((new StringBuilder(linsUtils.pdfDirectory)).append(s).append(".pdf")
                        .toString())).exists()) {
                    PdfCreator.getInstance(fragment.getContext())
                            .startCreate(s, arraylist, new SaveCallback(this));
                    // The activity closes as soon as creation starts, without waiting for
                    // SaveCallback.
                    fragment.getActivity().finish();
                } else {
                    PdfNameFragment.getNameEdit(fragment)
                            .setError(fragment.getContext().getString(R.string.file_alredy_xist));
                    return;
                }
            } else {
                // An empty name shows an error on the name field and creates nothing.
                PdfNameFragment.getNameEdit(fragment)
                        .setError(fragment.getContext()
                                .getString(R.string.entr_nam));
                return;
            }
        }
    }
}
