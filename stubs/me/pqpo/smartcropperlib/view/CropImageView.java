/*
 * Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib, served only from JitPack;
 * its edge detection is native code that can't be had here). An ImageView that shows the picture
 * to crop with a frame on its four corners; dragging moves the nearest corner. getBitmap returns
 * the part of the picture inside the corners, straightened to a rectangle, or the whole picture
 * while no corner has been set.
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    /** Corners in picture pixels: top left, top right, bottom right, bottom left; null if unset. */
    private Point[] cropPoints;
    private int dragged = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setImageToCrop(Bitmap bitmap) {
        source = bitmap;
        cropPoints = null;
        setImageBitmap(bitmap);
    }

    /** True when there is a picture and its corners, if set, make a convex quadrilateral. */
    public boolean isValid() {
        if (source == null) {
            return false;
        }
        if (cropPoints == null) {
            return true;
        }
        for (int i = 0; i < 4; i++) {
            Point a = cropPoints[i], b = cropPoints[(i + 1) % 4], c = cropPoints[(i + 2) % 4];
            long cross = (long) (b.x - a.x) * (c.y - b.y) - (long) (b.y - a.y) * (c.x - b.x);
            if (cross <= 0) {
                return false;
            }
        }
        return true;
    }

    /** The cropped picture; null when there is none. */
    public Bitmap getBitmap() {
        if (source == null || cropPoints == null) {
            return source;
        }
        Point p0 = cropPoints[0], p1 = cropPoints[1], p2 = cropPoints[2], p3 = cropPoints[3];
        int w = (int) Math.max(Math.hypot(p1.x - p0.x, p1.y - p0.y), Math.hypot(p2.x - p3.x, p2.y - p3.y));
        int h = (int) Math.max(Math.hypot(p3.x - p0.x, p3.y - p0.y), Math.hypot(p2.x - p1.x, p2.y - p1.y));
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Projective map of the unit square onto the corners (Heckbert's square-to-quad).
        double dx1 = p1.x - p2.x, dx2 = p3.x - p2.x, dx3 = p0.x - p1.x + p2.x - p3.x;
        double dy1 = p1.y - p2.y, dy2 = p3.y - p2.y, dy3 = p0.y - p1.y + p2.y - p3.y;
        double den = dx1 * dy2 - dx2 * dy1;
        double g = den == 0 ? 0 : (dx3 * dy2 - dx2 * dy3) / den;
        double k = den == 0 ? 0 : (dx1 * dy3 - dx3 * dy1) / den;
        double a = p1.x - p0.x + g * p1.x, b = p3.x - p0.x + k * p3.x;
        double d = p1.y - p0.y + g * p1.y, e = p3.y - p0.y + k * p3.y;

        // Pixel arithmetic rather than a Canvas draw, so the result does not depend on how
        // Robolectric draws.
        int sw = source.getWidth(), sh = source.getHeight();
        int[] in = new int[sw * sh];
        source.getPixels(in, 0, sw, 0, 0, sw, sh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            double v = (y + 0.5) / h;
            for (int x = 0; x < w; x++) {
                double u = (x + 0.5) / w;
                double q = g * u + k * v + 1;
                int sx = (int) ((a * u + b * v + p0.x) / q);
                int sy = (int) ((d * u + e * v + p0.y) / q);
                sx = Math.max(0, Math.min(sw - 1, sx));
                sy = Math.max(0, Math.min(sh - 1, sy));
                out[y * w + x] = in[sy * sw + sx];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private Point[] corners() {
        if (cropPoints != null) {
            return cropPoints;
        }
        int w = source.getWidth(), h = source.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) {
            return super.onTouchEvent(event);
        }
        // View coordinates to picture pixels.
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        int x = Math.max(0, Math.min(source.getWidth(), Math.round(p[0])));
        int y = Math.max(0, Math.min(source.getHeight(), Math.round(p[1])));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cropPoints = corners();
                dragged = 0;
                for (int i = 1; i < 4; i++) {
                    if (Math.hypot(cropPoints[i].x - x, cropPoints[i].y - y)
                            < Math.hypot(cropPoints[dragged].x - x, cropPoints[dragged].y - y)) {
                        dragged = i;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    cropPoints[dragged].set(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) {
            return;
        }
        Point[] c = corners();
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = c[i].x;
            pts[2 * i + 1] = c[i].y;
        }
        getImageMatrix().mapPoints(pts);
        float radius = 4 * paint.getStrokeWidth();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(getPaddingLeft() + pts[2 * i], getPaddingTop() + pts[2 * i + 1],
                    getPaddingLeft() + pts[2 * j], getPaddingTop() + pts[2 * j + 1], paint);
            canvas.drawCircle(getPaddingLeft() + pts[2 * i], getPaddingTop() + pts[2 * i + 1], radius, paint);
        }
    }
}
