/*
 * Rx callback that mirrors a history stack's emptiness onto a toolbar button. Kind 0 sets the undo
 * button and any other kind sets the redo button. Each emission is expected to be the current
 * ObservableList.
 */
package app.coloring;

import android.widget.ImageView;

import ross.coloring.R;
import ross.coloring.ui.MainActivity;

public final class UndoRedoEnabler implements rx.functions.Action1 {
    public final int kind;
    public final MainActivity activity;

    public UndoRedoEnabler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
        case 0: {
            MainActivity activity = this.activity;
            androidx.databinding.ObservableList stack = (androidx.databinding.ObservableList)obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
            ((ImageView) activity.findViewById(R.id.action_undo)).setEnabled((!stack.isEmpty()));
            return;
        }
        default: {
            MainActivity activity = this.activity;
            androidx.databinding.ObservableList stack = (androidx.databinding.ObservableList)obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
            ((ImageView) activity.findViewById(R.id.action_redo)).setEnabled((!stack.isEmpty()));
            return;
        }
        }
    }
}
