package app.pdf.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

/**
 * Opens a created PDF from the snackbar action: it strips the linsUtils.onPostExecuteEvent marker
 * from the event string to get the file name and asks a viewer app to show that file.
 */
public class PdfFolderOpenPdfListener implements View.OnClickListener {
    public final PdfFolderFragment fragment;
    public final String fileName;

    public PdfFolderOpenPdfListener(PdfFolderFragment pdfFolderFragment, String fileName) {
        this.fragment = pdfFolderFragment;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // Example: an event made of the marker and "scan" gives "scan", which is opened as the
        // fragment's folder path followed by "/scan.pdf".
        String pdfName = fileName.replace(linsUtils.onPostExecuteEvent, "");
        try {
            File file = new File(PdfFolderFragment.getFolderPath(fragment) + File.separator + pdfName + ".pdf");
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(Uri.fromFile(file), "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            fragment.startActivity(target);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
        }
    }
}
