/*
 * Runs when Yes is pressed in the clear dialog. It resets the editor's mask to the original bitmap
 * through maskAsync with a ResetMaskAction, then reports the clear to Analytics with the editor's
 * undo count.
 */
package app.coloring;

import app.fill.ImageEditor;
import app.fill.ResetMaskAction;
import ross.coloring.app.Analytics;
import ross.coloring.ui.MainActivity;

public final class ClearDialogConfirm extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;

    public ClearDialogConfirm(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public Object invoke(Object dialog) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "it");
        ImageEditor coloring = this.activity.coloring;
        // coloring is a late-initialised property. Reading it before it is set throws an
        // uninitialised-property exception instead of clearing anything.
        if (coloring == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("coloring");
            throw null;
        } else coloring.imageView.maskAsync(coloring.getOriginalBitmap(), new ResetMaskAction(coloring));
        // The undo count is read at this moment, right after maskAsync has been called.
        Analytics.Companion.clearImage(this.activity.coloring.getUndoCount());
        return kotlin.Unit.INSTANCE;
    }
}
