/*
 * Opens the crop screen for the folder fragment's temp file with the flag set to true, tagged with
 * sender 1 and the folder path as "url", then closes the fab menu. Only that flag differs from
 * ScanCameraClickListener.
 */
package app.pdf.ui;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.CropActivity;

public class ScanGalleryClickListener implements View.OnClickListener {

    public final ImageFolderFragment folders;

    public ScanGalleryClickListener(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public void onClick(View view) {
        folders.startActivity(CropActivity.newIntent(folders.getContext(), true, folders.getTempFile())
                .putExtra("sender", 1).putExtra("url", folders.getFolderPath()));
        folders.getFabMenu().close(true);
    }
}
