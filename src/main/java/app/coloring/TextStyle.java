package app.coloring;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

public final class TextStyle {
    public final float cornerRadius;
    public final float padding;
    public final int color;
    public final RectF bounds;
    public final TextPaint paint;
    public final RectF textBounds;

    public TextStyle(final float cornerRadius, final float padding, final Paint paint, final int color) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object)paint, "paint");
        this.cornerRadius = cornerRadius;
        this.padding = padding;
        this.color = color;
        // bounds and textBounds start as empty RectFs and are mutable. They are not recomputed
        // here.
        this.bounds = new RectF();
        // new TextPaint(paint) copies the attributes, so changes to this style's paint leave the
        // caller's Paint unchanged.
        this.paint = new TextPaint(paint);
        this.textBounds = new RectF();
    }
}
