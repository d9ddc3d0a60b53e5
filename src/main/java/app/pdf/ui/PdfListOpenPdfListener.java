/*
 * Opens a named PDF in an external viewer when clicked. It strips linsUtils.onPostExecuteEvent
 * from the stored name, builds a path under linsUtils.pdfDirectory with a .pdf extension, and
 * sends an ACTION_VIEW intent.
 */
package app.pdf.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

public class PdfListOpenPdfListener implements View.OnClickListener {
    public final PdfListFragment fragment;
    public final String fileName;

    public PdfListOpenPdfListener(PdfListFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // replace removes every occurrence of that text anywhere in the name, not only at the
        // start or end.
        String pdfName = fileName.replace(linsUtils.onPostExecuteEvent, "");
        try {
            // The file's existence is not checked, so the viewer receives the built path as it is.
            File pdfToOpen = new File(linsUtils.pdfDirectory + File.separator + pdfName + ".pdf");
            Intent openPdfIntent = new Intent(Intent.ACTION_VIEW);
            openPdfIntent.setDataAndType(Uri.fromFile(pdfToOpen), "application/pdf");
            openPdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            fragment.startActivity(openPdfIntent);
        } catch (ActivityNotFoundException e) {
            // Shown when no installed app handles application/pdf.
            Toast.makeText(fragment.getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
        }
    }
}
