/*
 * The full-screen preview's image view (img_preview of fragment_image_preview). Its callers only
 * set a drawable on it, directly or through the image loader, so it is a plain ImageView.
 */
package camerascanner.photoscanner.pdfconverter.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
