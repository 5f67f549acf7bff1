/*
 * Bundles the settings for fitting text: a minimum and maximum size, a line limit, a TextPaint
 * copied from the given paint, and two reusable rectangles. Because the paint is copied, later
 * changes to the caller's Paint do not reach this copy.
 */
package app.coloring;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

public final class TextStyle {
    public final float minTextSize;
    public final float maxTextSize;
    public final int maxLines;
    public final RectF bounds;
    public final TextPaint paint;
    public final RectF textBounds;

    public TextStyle(final float minTextSize, final float maxTextSize, final Paint paint, final int maxLines) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paint, "paint");
        this.minTextSize = minTextSize;
        this.maxTextSize = maxTextSize;
        this.maxLines = maxLines;
        this.bounds = new RectF();
        this.paint = new TextPaint(paint);
        this.textBounds = new RectF();
    }
}
