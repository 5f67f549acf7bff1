/*
 * Runs the same outline checks against both flood fillers on tiny bitmaps. It then checks how
 * ListFloodFiller treats pixels already painted in the replacement colour. Each case builds its
 * bitmap, fills red from one point and reads single pixels back.
 */
package app.fill

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The outline rule both flood fillers rest on: black with alpha above 79 bounds a region. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FillRulesTest {
    /** 5x3 transparent picture with a one-pixel wall in column 2. */
    private fun wall(colour: Int) = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).apply {
        for (y in 0 until 3) setPixel(2, y, colour)
    }

    @Test fun onlyOpaqueEnoughBlackStopsTheFill() {
        // ListFloodFiller gets a mutable copy because it paints into the bitmap it is given;
        // DequeFloodFiller takes the bitmap as it is.
        for (fill in listOf<(Bitmap) -> FloodFiller>({ DequeFloodFiller(it) }, { ListFloodFiller(it.copy(Bitmap.Config.ARGB_8888, true)) })) {
            // alpha 80 black is outline: the right side stays unfilled, the wall itself too
            var out = fill(wall(0x50000000)).fill(Point(0, 1), 0, Color.RED)
            // (1, 2) is in the bottom row on the start's side, so the fill reached the whole left
            // area.
            assertEquals(Color.RED, out.getPixel(1, 2))
            assertEquals(listOf(false, false), listOf(out.getPixel(2, 1), out.getPixel(4, 1)).map { it == Color.RED })
            // alpha 79 black, or opaque near-black, is paint: the fill crosses it
            for (passable in listOf(0x4F000000, 0xFF010000.toInt())) {
                // 0x4F is alpha 79, one under the limit; 0xFF010000 is opaque but has red 1, so it
                // is not pure black.
                out = fill(wall(passable)).fill(Point(0, 1), 0, Color.RED)
                assertEquals(Color.RED, out.getPixel(4, 1))
            }
        }
    }

    /** ListFloodFiller paints into its source: a pixel already in the new colour ends a run, not the region. */
    @Test fun aPixelAlreadyInTheNewColourStopsOnlyItsOwnRun() {
        // the start's left neighbour already red: the run from the start still fills
        val row = Bitmap.createBitmap(5, 1, Bitmap.Config.ARGB_8888).apply { setPixel(1, 0, Color.RED) }
        // The fill runs right from (2, 0), so the red pixel at (1, 0) does not block it.
        assertEquals(Color.RED, ListFloodFiller(row).fill(Point(2, 0), 0, Color.RED).getPixel(4, 0))
        // a red pixel in the rows above and below splits them: the runs right of it are reached too
        val rows = Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).apply { setPixel(2, 0, Color.RED); setPixel(2, 2, Color.RED) }
        val out = ListFloodFiller(rows).fill(Point(0, 1), 0, Color.RED)
        // Both far-right corners can only be reached by going round the red pixels through the
        // middle row.
        assertEquals(listOf(Color.RED, Color.RED), listOf(out.getPixel(4, 0), out.getPixel(4, 2)))
    }
}
