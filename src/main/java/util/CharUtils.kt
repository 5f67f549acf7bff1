/*
 * Converts dp to pixels with the system density, truncating, so 3 dp at density 2.75 gives 8.
 */
package util

import android.content.res.Resources

/** Density conversions used by the views and the thumbnail mask. */
object CharUtils {
    @JvmStatic fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
    @JvmStatic fun dp(dp: Int): Int = dpToPx(dp)
}
