package app.coloring

import com.ortiz.touchview.TouchImageViewEx
import ross.coloring.ui.ScreenView

internal class TouchViewGetter(val screen: ScreenView): () -> TouchImageViewEx {
    /**
     * Fails with a ClassCastException unless the screen's first child is a TouchImageViewEx.
     */
    override operator fun invoke() =
        screen.getChildAt(0) as TouchImageViewEx
}
