package app.coloring;

import android.widget.ImageView;

import ross.coloring.R;
import ross.coloring.ui.MainActivity;

/**
 * kind 0 drives the undo button and any other kind drives the redo button. The button is enabled
 * exactly when the list passed in is not empty.
 */
public final class UndoRedoEnabler implements o7.b_2 {
    public final int kind;
    public final MainActivity activity;

    public UndoRedoEnabler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void d(Object obj) {
        switch (this.kind) {
        case 0: {
            MainActivity activity = this.activity;
            androidx.databinding.g_2 toDisposable = (androidx.databinding.g_2)obj;
            w6.g_2<Object>[] properties = MainActivity.properties;
            b1.p_2.n(activity, "this$0");
            ((ImageView) activity.findViewCached(R.id.action_undo)).setEnabled((!toDisposable.isEmpty()));
            return;
        }
        default: {
            MainActivity activity = this.activity;
            androidx.databinding.g_2 toDisposable = (androidx.databinding.g_2)obj;
            w6.g_2<Object>[] properties = MainActivity.properties;
            b1.p_2.n(activity, "this$0");
            ((ImageView) activity.findViewCached(R.id.action_redo)).setEnabled((!toDisposable.isEmpty()));
            return;
        }
        }
    }
}
