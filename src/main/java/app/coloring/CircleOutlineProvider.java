/*
 * Gives a view an oval outline the size of the view, shifted one pixel right and down: a 100×100
 * view gets an oval from (1,1) to (101,101).
 */
package app.coloring;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class CircleOutlineProvider extends ViewOutlineProvider {
    public CircleOutlineProvider() {
    }

    @Override
    public void getOutline(final View view, final Outline outline) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outline, "outline");
        outline.setOval(1, 1, view.getWidth() + 1, view.getHeight() + 1);
    }
}
