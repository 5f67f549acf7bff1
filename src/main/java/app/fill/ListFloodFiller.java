/*
 * Flood-fills the area around a seed point in place. It copies the bitmap's pixels into a reusable
 * buffer, paints replaceColor over runs bounded by dark outline pixels or pixels already in
 * replaceColor, and writes the buffer back into the same bitmap, which it returns. Seeds are added
 * at the tail of a LinkedList and polled from the head, so runs are filled in the order found.
 */
package app.fill;

import android.graphics.Bitmap;
import android.graphics.Point;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import common.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;

import java.util.LinkedList;

public final class ListFloodFiller implements FloodFiller {
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    public final Lazy pixelsLazy;

    @Override
    public Bitmap fill(Point node, int targetColor, int replaceColor) {
        Intrinsics.checkNotNullParameter(node, "node");
        long startTime = System.currentTimeMillis();
        // Every call refreshes the shared buffer from the bitmap; pixels() returns the same lazily
        // allocated array each time.
        bitmap.getPixels(pixels(), 0, width, 0, 0, width, height);
        Logger.log("getPixels = " + (System.currentTimeMillis() - startTime));

        // Counts pixels stepped over by the left walk plus pixels painted, as a logged measure of
        // work: walking 3 left and painting 10 adds 13.
        int inc = 0;
        // targetColor is only compared here; when it equals replaceColor the scan is skipped, but
        // the bitmap is still written back and returned.
        if (targetColor != replaceColor) {
            LinkedList<Point> queue = new LinkedList<>();
            do {
                int x = node.x;
                int y = node.y;

                // Stops at an outline or at a pixel already in replaceColor, including pixels that
                // had that color before the fill.
                while (x > 0 && !isOutline(pixels()[(y * width) + (x - 1)]) && pixels()[(y * width) + (x - 1)] != replaceColor) {
                    x--;
                    inc++;
                }
                boolean spanUp = false;
                boolean spanDown = false;

                while (x < width && !isOutline(pixels()[y * width + x]) && pixels()[y * width + x] != replaceColor) {
                    pixels()[y * width + x] = replaceColor;
                    // One seed per contiguous run in the row above. spanUp resets once an outline
                    // pixel or a pixel already in replaceColor breaks the run.
                    if (!spanUp && y > 0 && !isOutline(pixels()[(y - 1) * width + x]) && pixels()[(y - 1) * width + x] != replaceColor) {
                        queue.add(new Point(x, y - 1));
                        spanUp = true;
                    } else if (spanUp && y > 0 && (isOutline(pixels()[(y - 1) * width + x]) || pixels()[(y - 1) * width + x] == replaceColor)) spanUp = false;
                    // The row below gets the same per-run seeding, guarded by y < height - 1
                    // instead of y > 0.
                    if (!spanDown && y < height - 1 && !isOutline(pixels()[(y + 1) * width + x]) && pixels()[(y + 1) * width + x] != replaceColor) {
                        queue.add(new Point(x, y + 1));
                        spanDown = true;
                    } else if (spanDown && y < height - 1 && (isOutline(pixels()[(y + 1) * width + x]) || pixels()[(y + 1) * width + x] == replaceColor)) spanDown = false;
                    x++;
                    inc++;
                }
                node = queue.poll();
            } while (node != null);
        }

        Logger.log("calculated = " + (System.currentTimeMillis() - startTime));
        // setPixels needs a mutable bitmap; the caller's bitmap is changed and returned, not
        // copied.
        bitmap.setPixels(pixels(), 0, width, 0, 0, width, height);
        Logger.log("setPixels = " + (System.currentTimeMillis() - startTime));
        Logger.log("inc = " + inc);
        return bitmap;
    }

    // Outline pixel: black with an alpha above 79, which bounds the fill
    private static boolean isOutline(int color) {
        // Example: 0xB4000000 (alpha 180) bounds the fill, while 0xFF000001 does not, as its blue
        // channel is 1.
        return (color >>> 24) > 79 && (color | 0xff000000) == 0xff000000;
    }

    public final int[] pixels() {
        return (int[])this.pixelsLazy.getValue();
    }

    public ListFloodFiller(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.bitmap = bitmap;
        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
        this.pixelsLazy = LazyKt.lazy(new PixelFactory());
    }

    @Override
    public void clear() {
    }

    public final class PixelFactory extends Lambda<int[]> implements Function0<int[]> {
        public final int[] invoke() {
            ListFloodFiller owner = ListFloodFiller.this;
            return new int[owner.width * owner.height];
        }

        PixelFactory() {
            super(0);
        }
    }
}
