/*
 * One Handler bound to the main looper, created when the class loads; work posted to it runs on
 * the UI thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler, for work that must run on the UI thread. */
public final class UiThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThread() {
    }
}
