package app.fill;

import action.Action;
import logging.Logger;
import text.StringBuilders;

public final class TimestampLogger implements Action {
    /**
     * Must come from the same clock that elapsedSince measures against.
     */
    public final long startTime;

    @Override
    public final void call() {
        Logger.info(StringBuilders.elapsedSince(this.startTime, StringBuilders.newStringBuilder("loadAsync() = ")));
    }

    public TimestampLogger(long startTime) {
        super();
        this.startTime = startTime;
    }
}
