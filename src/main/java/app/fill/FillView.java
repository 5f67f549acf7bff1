/*
 * Contract for a view that shows a bitmap and takes fill and mask requests, each carrying an
 * onComplete callback.
 */
package app.fill;

import android.graphics.Bitmap;
import android.graphics.Point;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface FillView {
    void setImageBitmap(Bitmap bitmap);

    void fillAsync(final Bitmap mask, final Point point, final int tolerance, final int newColor, Function0<Unit> onComplete);

    void maskAsync(Bitmap mask, Function0<Unit> onComplete);
}
