/*
 * Flood-fills the area around a seed point that dark outline pixels enclose, writing the result
 * into a new mask bitmap while the source bitmap is only read. fill copies the source into a
 * reusable buffer from MaskPixelFactory, then scans runs row by row into a separate int array.
 * Seeds for the rows above and below wait in an ArrayDeque, and the finished array is copied into
 * the mask. targetColor only triggers the early return.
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

import java.util.ArrayDeque;
import java.util.Deque;

public final class DequeFloodFiller implements FloodFiller {
    public final Bitmap bitmap;
    public final int width;
    public final int height;
    /**
     * Source pixel buffer of width * height ints, allocated on first use and overwritten by every
     * fill.
     */
    public final Lazy pixelsLazy;

    @Override
    public Bitmap fill(Point node, int targetColor, int replaceColor) {
        Intrinsics.checkNotNullParameter(node, "node");
        long startTime = System.currentTimeMillis();
        bitmap.getPixels((int[]) pixelsLazy.getValue(), 0, width, 0, 0, width, height);
        Logger.log("getPixels = " + (System.currentTimeMillis() - startTime));
        int[] pixels = (int[]) pixelsLazy.getValue();

        // A new mask per call, so a reveal still running keeps the result it was given.
        Bitmap mask = Bitmap.createBitmap(width, height, bitmap.getConfig());
        if (targetColor == replaceColor) return mask;
        // Starts all 0, and a pixel counts as done once it holds replaceColor, so a replaceColor
        // of 0 leaves the mask empty.
        int fillMask[] = new int[width * height];
        Deque<Point> queue = new ArrayDeque<>(100);

        while (true) {
            int x = node.x;
            int y = node.y;
            while (x > 0 && !isOutline(pixels[(y * width) + (x - 1)])) x--;
            boolean spanUp = false;
            boolean spanDown = false;
            while (x < width && !isOutline(pixels[y * width + x]) && fillMask[y * width + x] != replaceColor) {
                fillMask[y * width + x] = replaceColor;
                // One seed per clear run above: with x = 2..4 clear, 5 an outline and 6..7 clear,
                // it pushes (2, y-1) and (6, y-1).
                if (!spanUp && y > 0 && !isOutline(pixels[(y - 1) * width + x]) && fillMask[(y - 1) * width + x] != replaceColor) {
                    queue.push(new Point(x, y - 1));
                    spanUp = true;
                } else if (spanUp && y > 0 && isOutline(pixels[(y - 1) * width + x])) spanUp = false;
                if (!spanDown && y < height - 1 && !isOutline(pixels[(y + 1) * width + x]) && fillMask[(y + 1) * width + x] != replaceColor) {
                    queue.push(new Point(x, y + 1));
                    spanDown = true;
                } else if (spanDown && y < height - 1 && isOutline(pixels[(y + 1) * width + x])) spanDown = false;
                x++;
            }
            // push and poll both use the head, so the newest seed is filled next.
            node = queue.poll();
            if (node == null) break;
        }
        mask.setPixels(fillMask, 0, width, 0, 0, width, height);
        return mask;
    }

    // Outline pixel: black with an alpha above 79, which bounds the fill
    private static boolean isOutline(int color) {
        // Example: 0x50000000 (alpha 80) is an outline, while 0x4F000000 (alpha 79) and 0xFF010000
        // (red 1) are not.
        return (color >>> 24) > 79 && (color | 0xff000000) == 0xff000000;
    }

    public DequeFloodFiller(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.pixelsLazy = LazyKt.lazy(new MaskPixelFactory());
    }

    @Override
    public void clear() {
    }

    public final class MaskPixelFactory extends Lambda<int[]> implements Function0<int[]> {
        public final int[] invoke() {
            DequeFloodFiller owner = DequeFloodFiller.this;
            return new int[owner.width * owner.height];
        }

        MaskPixelFactory() {
            super(0);
        }
    }
}
