/*
 * Opens the crop screen for the folder fragment's temp file with the flag set to false. The intent
 * carries sender 1 and the current folder path as "url", and the fab menu is then closed.
 */
package app.pdf.ui;

import android.view.View;

import camerascanner.photoscanner.pdfconverter.activity.CropActivity;

public class ScanCameraClickListener implements View.OnClickListener {

    public final ImageFolderFragment folders;

    public ScanCameraClickListener(ImageFolderFragment folders) {
        this.folders = folders;
    }

    @Override
    public void onClick(View view) {
        folders.startActivity(CropActivity.newIntent(folders.getContext(), false, folders.getTempFile()).putExtra("sender", 1).putExtra("url", folders.getFolderPath()));

        folders.getFabMenu().close(true);
    }
}
