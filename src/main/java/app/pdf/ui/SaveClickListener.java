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

public class SaveClickListener implements View.OnClickListener {

    public final PdfNameFragment fragment;

    public SaveClickListener(PdfNameFragment pdfNameFragment) {
        fragment = pdfNameFragment;
    }

    @Override
    public void onClick(View view) {
        ArrayList paths = new ArrayList();
        BatchDataSource.BatchItem batchItem;
        // The add sits in the loop's update clause, so it runs after each loop body assigns
        // batchItem, giving one path per batch item in order.
        for (Iterator iterator = PdfNameFragment.getPageAdapter(fragment).getItems().iterator();
                iterator.hasNext(); paths.add(batchItem.getPath())) {
            batchItem = (BatchDataSource.BatchItem) iterator.next();
        }

        String name = PdfNameFragment.getNameEdit(fragment).getText().toString();
        if (name != null) {
            if (name.length() > 0) {
                // A name such as scan is checked as linsUtils.pdfDirectory followed by scan.pdf;
                // if that file exists, the screen stays open with an error and nothing is
                // overwritten.
                if (!(new File((new StringBuilder(linsUtils.pdfDirectory)).append(name).append(".pdf")
                        .toString())).exists()) {
                    PdfCreator.getInstance(fragment.getContext())
                            .startCreate(name, paths, new SaveCallback(this));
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
