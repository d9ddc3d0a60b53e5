/*
 * Listener that SaveClickListener hands to PdfCreator.startCreate; onResult receives the outcome
 * flag and does nothing with it.
 */
package app.pdf.ui;

import app.pdfcreate.PdfCreator;

public class SaveCallback implements PdfCreator.PdfResultListener {

    public final SaveClickListener saveClickListener;

    public SaveCallback(SaveClickListener listener) {
        saveClickListener = listener;
    }

    @Override
    public void onResult(boolean status) {
    }
}
