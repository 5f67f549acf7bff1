/*
 * Contract shared by ListFloodFiller and DequeFloodFiller: fill from a seed point and return a
 * bitmap.
 */
package app.fill;

import android.graphics.Bitmap;
import android.graphics.Point;

public interface FloodFiller {
    Bitmap fill(Point point, int targetColor, int replaceColor);
    void clear();
}
