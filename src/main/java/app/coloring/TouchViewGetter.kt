/*
 * Returns the screen's first child as the zoom view, casting it anew on every call.
 */
package app.coloring

import android.view.ViewGroup as ScreenView
import zoom.ZoomImageView as TouchImageViewEx

internal class TouchViewGetter(val screen: ScreenView): () -> TouchImageViewEx {
    override operator fun invoke() =
        screen.getChildAt(0) as TouchImageViewEx
}
