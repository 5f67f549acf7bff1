/*
 * One Rx callback class with two roles picked by kind. Kind 0 casts its argument to Throwable and
 * logs it as an error. Any other kind casts it to an ObservableList and logs the list.
 */
package app.coloring;

import common.Logger;

public final class ErrorConsumer implements rx.functions.Action1 {
    public static final ErrorConsumer ERROR_HANDLER;
    public static final ErrorConsumer LIST_LOGGER;
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void call(Object obj) {
        switch (this.kind) {
        case 0:
            // A kind-0 instance given anything other than a Throwable fails here with
            // ClassCastException.
            Throwable e = (Throwable) obj;
            Logger.error(e);
            break;
        default:
            androidx.databinding.ObservableList list = (androidx.databinding.ObservableList) obj;
            Logger.log(list);
            break;
        }
    }

    static {
        // ERROR_HANDLER is kind 0 and LIST_LOGGER is kind 1. Both instances are shared.
        final ErrorConsumer errorHandler = new ErrorConsumer(0);
        ERROR_HANDLER = errorHandler;
        final ErrorConsumer listLogger = new ErrorConsumer(1);
        LIST_LOGGER = listLogger;
    }
}
