/*
 * Click listener that shares the image at position through a chooser. It wraps the file in a
 * FileProvider content URI and grants read permission to the receiving app.
 */
package app.main.billing;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;
import camerascanner.photoscanner.pdfconverter.activity.Activity_pager_Preview_Images;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {
    public final Activity_pager_Preview_Images activity;
    public final int position;

    public ShareClickListener(Activity_pager_Preview_Images activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity.imagePaths.get(position) != null && activity.imagePaths.get(position) != "") {
                final Intent share = new Intent(Intent.ACTION_SEND);
                // The stored path is parsed as a URI and only its path part is kept, so a plain
                // path and a file: URI both yield the same File.
                final Uri uri = Uri.parse(activity.imagePaths.get(position));
                final File file = new File(uri.getPath());
                share.setType("image/*");
                // The authority must match a FileProvider declared for the app. getUriForFile
                // throws for a file outside that provider's configured paths, which the catch
                // below prints.
                final Uri contentUri = FileProvider.getUriForFile(activity.getApplicationContext(), "com.myfileprovider", file);

                // Without this flag, the chosen app could not read the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
