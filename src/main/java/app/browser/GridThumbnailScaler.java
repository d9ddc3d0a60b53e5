/*
 * Bitmap post-processor for ImageAdapter that makes each thumbnail the item width in height and
 * 60% of it in width, regardless of the source aspect ratio. For example, 300 px gives 180 x 300.
 */
package app.browser;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Scales loaded thumbnails to the grid item size
 */
public class GridThumbnailScaler implements BitmapProcessor {
    public final ImageAdapter owner;

    public GridThumbnailScaler(ImageAdapter imageAdapter) {
        this.owner = imageAdapter;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, (int) (ImageAdapter.getItemWidth(owner) * 0.6), ImageAdapter.getItemWidth(owner), false);
    }
}
