/*
 * Bitmap post-processor that resizes each loaded thumbnail to the column width in height and 60%
 * of it in width, ignoring the source aspect ratio. For example, a 360 px column gives 216 x 360.
 */
package app.browser;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Scales loaded thumbnails to the grid column size
 */
public class ThumbnailScaler implements BitmapProcessor {
    public final BatchAdapter adapter;

    public ThumbnailScaler(BatchAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public Bitmap process(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, (int) (BatchAdapter.getColumnWidth(adapter) * 0.6), BatchAdapter.getColumnWidth(adapter), false);
    }

}
