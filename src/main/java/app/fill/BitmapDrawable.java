/*
 * A Drawable that scales the bounds rectangle of its bitmap into whatever bounds the drawable is
 * given, and reports that rectangle's size as its intrinsic size and itself as opaque. Both fields
 * are public and are read again on each draw, so changing them takes effect on the next draw.
 */
package app.fill;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BitmapDrawable extends Drawable {
    public Bitmap bitmap;
    public Rect bounds;

    public BitmapDrawable(Bitmap bitmap, Rect bounds) {
        this.bitmap = bitmap;
        this.bounds = bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, bounds, getBounds(), null);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }
}
