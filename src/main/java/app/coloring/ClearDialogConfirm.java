package app.coloring;

import app.fill.ImageEditor;
import app.fill.ResetMaskAction;
import ross.coloring.app.Analytics;
import ross.coloring.ui.MainActivity;

public final class ClearDialogConfirm extends r6.i_2 implements q6.l_2 {
    public final MainActivity activity;

    public ClearDialogConfirm(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public Object invoke(Object dialog) {
        b1.p_2.n(dialog, "it");
        ImageEditor coloring = this.activity.coloring;
        if (coloring == null) {
            b1.p_2.u("coloring");
            throw null;
        } else coloring.bitmapProcessor.process(coloring.getOriginalBitmap(), new ResetMaskAction(coloring));
        Analytics.Companion.clearImage(this.activity.coloring.getUndoCount());
        return h6.j_2.a;
    }
}
