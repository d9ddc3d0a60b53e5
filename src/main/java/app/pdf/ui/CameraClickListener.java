/*
 * Opens the crop screen for the fragment's temp file with the boolean flag set to false, then
 * closes the floating scan menu with animation.
 */
package app.pdf.ui;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.CropActivity;

public class CameraClickListener implements View.OnClickListener {

    public final ImageFragment fragment;

    public CameraClickListener(ImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // GalleryCropClickListener makes the same call with true.
        fragment.startActivity(CropActivity.newIntent(fragment.getContext(), false, fragment.getTempFile()));

        fragment.getScanMenu().close(true);
    }
}
