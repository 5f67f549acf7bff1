/*
 * Holds the context, text and duration until run, so the toast is made on whichever thread runs
 * it, such as the main thread through UiThread.handler.
 */
package tasks;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast when run, so it can be posted to the main thread's handler. */
public final class ToastShowRunnable implements Runnable {
    private final Context context;
    private final CharSequence text;
    private final int duration;

    public ToastShowRunnable(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, duration).show();
    }
}
