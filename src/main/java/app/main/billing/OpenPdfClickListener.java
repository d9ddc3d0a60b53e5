/*
 * Click listener that opens the PDF belonging to a preview. It derives the file path from fileName
 * and asks another app to view it.
 */
package app.main.billing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;
import camerascanner.photoscanner.pdfconverter.utils.linsUtils;

import java.io.File;

public class OpenPdfClickListener implements View.OnClickListener {
    public final Activity_pager_Preview_Images activity;
    public final String fileName;

    public OpenPdfClickListener(Activity_pager_Preview_Images activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View view) {
        // Every occurrence of linsUtils.onPostExecuteEvent is stripped from fileName; ".pdf" is
        // then appended, and the result is placed under linsUtils.pdfDirectory.
        final String fileNameWithoutExtn = fileName.replace(linsUtils.onPostExecuteEvent, "");
        try {
            final File file = new File(linsUtils.pdfDirectory + File.separator + fileNameWithoutExtn + ".pdf");
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");

            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {

            // Only ActivityNotFoundException, raised when no app handles application/pdf, is
            // caught and turned into this toast.
            Toast.makeText(activity, R.string.nopdfviewer,
                    Toast.LENGTH_SHORT).show();

        }
    }
}
