/*
 * Two-directional seek bar of the edit screen (seek_twodirecional): its value runs over the range
 * set by setRange, -50 to 50 there, with 0 in the middle. The bar is filled from 0 to the thumb.
 * Dragging the thumb reports the start, every change of value and the release to an
 * OnSeekListener; setProgress only moves the thumb.
 */
package camerascanner.photoscanner.pdfconverter.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import camerascanner.photoscanner.pdfconverter.R;

public class MySeekBar extends View {

    public interface OnSeekListener {
        void onSeekStart();

        void onProgressChanged(MySeekBar seekBar, double value);

        void onSeekComplete(MySeekBar seekBar, double value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private double min;
    private double max;
    private double progress;
    private OnSeekListener listener;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The thumb radius is 10 dp in pixels and the stroke is a third of it; at density 2 that
        // gives a 20 px radius and a stroke of about 6.7 px.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 3);
    }

    public void setRange(double min, double max) {
        this.min = min;
        this.max = max;
        // Re-clamps the value already held into the new range without telling the listener; a
        // value of 80 becomes 50 after setRange(-50, 50).
        setProgress(progress);
    }

    public void setProgress(double value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once the thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onSeekStart();
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release takes the finger's last position; a cancel keeps the current
                // value, and both then report completion with it.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveTo(event.getX());
                }
                if (listener != null) {
                    listener.onSeekComplete(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Sets the value under x and reports it when it changed. */
    private void moveTo(float x) {
        float width = trackRight() - trackLeft();
        // Before layout, or when padding leaves no track, the width is not positive; an empty
        // range would make every x map to min, so both cases are ignored.
        if (width <= 0 || max <= min) {
            return;
        }
        // With the track running from 20 to 220 px and x at 170, the fraction is 0.75 and the
        // value is -50 + 0.75 * 100 = 25; touches past either end clamp to 0 or 1.
        float fraction = Math.max(0f, Math.min(1f, (x - trackLeft()) / width));
        double value = min + fraction * (max - min);
        // An unchanged value causes no redraw and no repeated onProgressChanged.
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress);
            }
        }
    }

    private float trackLeft() {
        // The track is inset by the thumb radius so the full circle stays inside the padding at
        // both ends.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(double value) {
        // With an empty range the thumb is drawn at the middle of the track.
        double fraction = max > min ? (value - min) / (max - min) : 0.5;
        return (float) (trackLeft() + fraction * (trackRight() - trackLeft()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // 0 is clamped into the range, so with a range of 10 to 20 the fill starts at 10.
        float zero = xOf(Math.max(min, Math.min(max, 0)));
        float thumb = xOf(progress);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        // The fill runs from the origin to the thumb in either direction, leftward for negative
        // values.
        canvas.drawLine(zero, y, thumb, y, paint);
        canvas.drawCircle(zero, y, thumbRadius / 3, paint);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawCircle(thumb, y, thumbRadius, paint);
    }
}
