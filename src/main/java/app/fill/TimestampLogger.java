/*
 * Logs at info level how many milliseconds passed between the stored startTime and each run of
 * call, prefixed with "loadAsync() = ".
 */
package app.fill;

import rx.functions.Action0;
import common.Logger;

public final class TimestampLogger implements Action0 {
    /**
     * Must come from System.currentTimeMillis(), the clock call() measures against.
     */
    public final long startTime;

    @Override
    public final void call() {
        Logger.info(new StringBuilder("loadAsync() = ").append(System.currentTimeMillis() - this.startTime).toString());
    }

    public TimestampLogger(long startTime) {
        super();
        this.startTime = startTime;
    }
}
