/*
 * Click handler that opens a stored PDF in an external viewer, taking the file name from a path
 * string.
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

public class ImageFolderOpenPdfListener implements View.OnClickListener {
    public final ImageFolderFragment owner;
    public final String path;

    public ImageFolderOpenPdfListener(ImageFolderFragment owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // Removing linsUtils.onPostExecuteEvent leaves a base name; e.g. if path is that value
        // followed by report, the file opened is pdfDirectory/report.pdf.
        String name = path.replace(linsUtils.onPostExecuteEvent, "");
        // Only ActivityNotFoundException is caught, and it ends in a short no-viewer toast.
        try {
            File file = new File(linsUtils.pdfDirectory + File.separator + name + ".pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            owner.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(owner.getContext(), R.string.nopdfviewer, Toast.LENGTH_SHORT).show();
        }
    }
}
