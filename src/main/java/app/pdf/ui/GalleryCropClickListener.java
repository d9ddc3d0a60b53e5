/*
 * Logs a debug line at error level and opens the crop screen for the fragment's temp file with the
 * flag set to true. Unlike CameraClickListener, it leaves the scan menu open.
 */
package app.pdf.ui;

import android.util.Log;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.CropActivity;

public class GalleryCropClickListener implements View.OnClickListener {

    public final ImageFragment fragment;

    public GalleryCropClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.e("CROPDEBUG", "STARED INTENT");
        fragment.startActivity(CropActivity.newIntent(fragment.getContext(), true, fragment.getTempFile()));
    }
}
