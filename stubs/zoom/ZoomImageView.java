// Stand-in for the zoomable image view of the TouchImageView family (not served here; the code
// also calls it com.ortiz.touchview.TouchImageViewEx): an AppCompatImageView drawn through
// ScaleType.MATRIX that fits the image centred, zooms by pinch and double tap up to setMaxZoom,
// pans when zoomed, delivers confirmed single taps to the OnDoubleTapListener, chains a user
// OnTouchListener after its own gesture handling, keeps zoom and pan when an image of the same size
// is set again, and maps points between view and bitmap coordinates.
package zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView {
    private Matrix zoomMatrix;
    private Matrix current;
    private float maxZoom = 3f;
    private int lastWidth = -1;
    private int lastHeight = -1;
    private GestureDetector gestures;
    private ScaleGestureDetector scaleGestures;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private View.OnTouchListener userTouchListener;

    /**
     * Only this three-argument constructor exists here; TouchImageView also offers one- and
     * two-argument constructors.
     */
    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        zoomMatrix = new Matrix();
        current = new Matrix();
        setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureListener());
        scaleGestures = new ScaleGestureDetector(context, new ScaleListener());
        super.setOnTouchListener(new TouchListener());
        Drawable drawable = getDrawable();
        if (drawable != null) remember(drawable);
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    /** The zoom on top of the fitted image: 1 when the whole image is fitted in the view. */
    private float getCurrentZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        userTouchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (zoomMatrix == null) {
            // called by the super constructor before this class is set up
            super.setImageDrawable(drawable);
            return;
        }
        remember(drawable);
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitImage();
    }

    /**
     * View coordinates to bitmap pixel coordinates; with restrict the point is clipped to the
     * bitmap.
     */
    public Point toBitmapPoint(float x, float y, boolean restrict) {
        Matrix inverse = new Matrix();
        current.invert(inverse);
        float[] point = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(point);
        float[] scale = drawableToBitmap();
        float bx = point[0] * scale[0];
        float by = point[1] * scale[1];
        if (restrict) {
            int[] size = bitmapSize();
            bx = Math.max(0f, Math.min(bx, size[0] - 1));
            by = Math.max(0f, Math.min(by, size[1] - 1));
        }
        return new Point((int) bx, (int) by);
    }

    /** Bitmap pixel coordinates to view coordinates. */
    public PointF toLocalPoint(float x, float y) {
        float[] scale = drawableToBitmap();
        float[] point = {x / scale[0], y / scale[1]};
        current.mapPoints(point);
        return new PointF(point[0] + getPaddingLeft(), point[1] + getPaddingTop());
    }

    private void remember(Drawable drawable) {
        int width = drawable == null ? -1 : drawable.getIntrinsicWidth();
        int height = drawable == null ? -1 : drawable.getIntrinsicHeight();
        // a new picture starts fitted; the same size again (a refreshed bitmap) keeps zoom and pan
        if (width != lastWidth || height != lastHeight) zoomMatrix.reset();
        lastWidth = width;
        lastHeight = height;
    }

    private float[] drawableToBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            BitmapDrawable bitmap = (BitmapDrawable) drawable;
            return new float[]{bitmap.getBitmap().getWidth() / (float) drawable.getIntrinsicWidth(),
                    bitmap.getBitmap().getHeight() / (float) drawable.getIntrinsicHeight()};
        }
        return new float[]{1f, 1f};
    }

    private int[] bitmapSize() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new int[]{((BitmapDrawable) drawable).getBitmap().getWidth(), ((BitmapDrawable) drawable).getBitmap().getHeight()};
        }
        if (drawable == null) return new int[]{1, 1};
        return new int[]{Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight())};
    }

    private int viewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int viewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /** Fits the drawable centred in the view, applies the zoom and pan on top and draws through it. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int vw = viewWidth();
        int vh = viewHeight();
        if (drawable == null || vw <= 0 || vh <= 0) return;
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) return;
        float scale = Math.min(vw / (float) dw, vh / (float) dh);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        matrix.postConcat(zoomMatrix);
        // keep the picture on screen: centred where it is smaller than the view, edges outside
        // the view where it is larger
        RectF rect = new RectF(0, 0, dw, dh);
        matrix.mapRect(rect);
        float dx = clampShift(rect.left, rect.right, vw);
        float dy = clampShift(rect.top, rect.bottom, vh);
        if (dx != 0f || dy != 0f) {
            zoomMatrix.postTranslate(dx, dy);
            matrix.postTranslate(dx, dy);
        }
        current.set(matrix);
        setImageMatrix(matrix);
    }

    private static float clampShift(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2f - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0f;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getCurrentZoom();
        // Zoom is held hard within 1 and maxZoom; TouchImageView lets a pinch overshoot these
        // limits a little and animates back when the pinch ends.
        float target = Math.max(1f, Math.min(maxZoom, zoom * factor));
        factor = target / zoom;
        zoomMatrix.postScale(factor, factor, focusX - getPaddingLeft(), focusY - getPaddingTop());
        fitImage();
    }

    private final class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scaleGestures.onTouchEvent(event);
            gestures.onTouchEvent(event);
            if (userTouchListener != null) userTouchListener.onTouch(view, event);
            return true;
        }
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    /**
     * No fling is handled and double tap zooms at once; TouchImageView keeps panning after a fling
     * and animates its double-tap zoom.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (doubleTapListener instanceof GestureDetector.OnGestureListener) {
                ((GestureDetector.OnGestureListener) doubleTapListener).onDown(e);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (doubleTapListener != null) return doubleTapListener.onSingleTapConfirmed(e);
            return performClick();
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null) doubleTapListener.onDoubleTap(e);
            if (getCurrentZoom() > 1.01f) {
                zoomMatrix.reset();
                fitImage();
            } else {
                zoomBy(maxZoom, e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (doubleTapListener != null) return doubleTapListener.onDoubleTapEvent(e);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleGestures.isInProgress()) return false;
            zoomMatrix.postTranslate(-distanceX, -distanceY);
            fitImage();
            return true;
        }
    }
}
