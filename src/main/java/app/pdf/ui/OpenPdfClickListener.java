/*
 * Opens a generated PDF in an external viewer. It strips linsUtils.onPostExecuteEvent from the
 * stored name, builds the path inside linsUtils.pdfDirectory and starts an ACTION_VIEW intent,
 * showing a toast if no app can handle PDFs.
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

public class OpenPdfClickListener implements View.OnClickListener {

    public final ImageFragment fragment;
    public final String fileName;

    public OpenPdfClickListener(ImageFragment fragment, String fileName) {
        this.fragment = fragment;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
// name of the pdf
        String name = fileName.replace(linsUtils.onPostExecuteEvent, "");
        try {
            // Example: a fileName of "scan" followed by onPostExecuteEvent yields pdfDirectory +
            // separator + "scan.pdf". Every occurrence is removed, not just a trailing one.
            File file = new File(linsUtils.pdfDirectory + File.separator + name + ".pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // setFlags replaces any other flags; NO_HISTORY keeps the viewer out of the back stack
            // once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            fragment.startActivity(intent);

        } catch (ActivityNotFoundException anfe) {
            // Only ActivityNotFoundException is caught here.
            Toast.makeText(fragment.getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
        }
    }

}
