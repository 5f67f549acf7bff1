package app.coloring;

import android.view.MotionEvent;
import android.view.View;

import ross.coloring.ui.MainActivity;

public final class CanvasTouchListener implements View.OnTouchListener {
    public final MainActivity activity;

    public CanvasTouchListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MainActivity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only ACTION_DOWN paints. Every event returns true, so the view keeps receiving the
        // rest of the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.paintAt(motionEvent);
            return true;
        }
        return true;
    }
}
