/*
 * Stand-in for GPUImage's GPUImageView (app-local copy), which cannot render here: there is no
 * OpenGL ES under Robolectric. A FrameLayout that shows the filtered picture of its
 * FilterProcessor in an ImageView child.
 */
package gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import filters.Filter;
import filters.FilterProcessor;
import filters.Rotation;

public class GPUImageView extends FrameLayout {
    private final FilterProcessor gpuImage;
    private final ImageView imageView;
    private Bitmap image;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new FilterProcessor(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** CENTER_INSIDE, the only type, fits the whole picture inside the view. */
    public void setScaleType(FilterProcessor.ScaleType scaleType) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        gpuImage.setImage(bitmap);
        requestRender();
    }

    public void setFilter(Filter filter) {
        gpuImage.setFilter(filter);
        requestRender();
    }

    public FilterProcessor getGPUImage() {
        return gpuImage;
    }

    /** Turns the held picture by the rotation; the next setImage replaces it. */
    public void set90Rotation(Rotation rotation) {
        if (image == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation.asInt());
        setImage(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix,
                true));
    }

    /** Shows the held picture with the current filter applied. */
    public void requestRender() {
        imageView.setImageBitmap(gpuImage.getFilteredBitmap());
    }
}
