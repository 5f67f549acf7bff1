/*
 * Fills by region lookup rather than by walking pixels. The mask's pixels are read once into
 * regions and reused, and the tapped pixel's value picks the region. Every pixel with exactly that
 * value is painted, and clear drops the cache so the next fill reads the mask again.
 */
package ross.coloring.painter

import android.graphics.Bitmap
import android.graphics.Point
import app.fill.FloodFiller

/**
 * Fill over a precomputed region map (assets masks/<name>): every fillable region, the background
 * outside the outline too, is one opaque colour of its own; the outline is transparent. The result
 * has the touched region in the new colour and is transparent elsewhere; the map itself is never
 * changed.
 */
class NativeAlg(private val mask: Bitmap) : FloodFiller {

    private var regions: IntArray? = null

    override fun fill(point: Point, targetColor: Int, replaceColor: Int): Bitmap {
        val width = mask.width
        val height = mask.height
        val ids = regions ?: IntArray(width * height).also {
            mask.getPixels(it, 0, width, 0, 0, width, height)
            regions = it
        }
        // a new bitmap per fill, so a reveal still running keeps its own result
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The index is row-major, so on a mask 5 wide, point (2, 1) reads ids[7].
        val key = ids[point.y * width + point.x]
        // A transparent pixel is outline, so tapping it returns an all-transparent bitmap.
        if (key == 0) return result
        val out = IntArray(width * height)
        for (i in ids.indices) {
            if (ids[i] == key) out[i] = replaceColor
        }
        result.setPixels(out, 0, width, 0, 0, width, height)
        return result
    }

    override fun clear() {
        regions = null
    }
}
