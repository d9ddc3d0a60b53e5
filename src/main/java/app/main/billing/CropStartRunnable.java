/*
 * Runnable posted by CropClickListener that takes the bitmap from the cropper. When there is one,
 * it starts a new CropTask with it and keeps that task on the activity; otherwise it finishes the
 * activity.
 */
package app.main.billing;

import android.graphics.Bitmap;

public class CropStartRunnable implements Runnable {
    public final CropClickListener owner;

    public CropStartRunnable(CropClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final Bitmap croppedBitmap = owner.activity.cropView.getBitmap();
        if (croppedBitmap != null) {
            owner.activity.saveTask = owner.activity.new SaveCropTask(croppedBitmap);
            owner.activity.saveTask.execute();
        } else {
            owner.activity.finish();
        }
    }
}
