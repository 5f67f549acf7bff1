// Stand-in for com.qhutch.elevationimageview.ElevationImageView (not served): an image view whose
// shadow bitmaps are kept in the shared cache C, which the list screen empties when it is destroyed.
package com.qhutch.elevationimageview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.LruCache
import androidx.appcompat.widget.AppCompatImageView

open class ElevationImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        val C = LruCache<Any, Bitmap>(20)
    }
}
