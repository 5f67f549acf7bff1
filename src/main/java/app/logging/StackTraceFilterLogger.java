/*
 * A Timber DebugTree that trims the stack traces attached to error logs. The format-only e builds
 * an Exception and cuts its trace so it starts at the first frame beginning with packagePrefix.
 * The Throwable e drops UnknownHostException and SocketTimeoutException without logging them. For
 * other errors, it filters the current thread's trace by the prefixes in filterConfig and removes
 * adjacent repeats. It then cuts the result with skipFramesBefore and attaches it as the error's
 * cause when that is allowed. skipFramesBefore is the step both paths share.
 */
package app.logging;

import filters.StackTraceFilter;

import timber.log.Timber;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * Timber.DebugTree 的 StackTrace 过滤实现
 */
public class StackTraceFilterLogger extends Timber.DebugTree {
    /**
     * Frames before the first one whose text starts with this prefix are cut from logged traces.
     */
    public final String packagePrefix;
    /**
     * Its excludedPrefixes list decides which frames the Throwable path drops.
     */
    public final StackTraceFilter filterConfig;

    public StackTraceFilterLogger(String packagePrefix, StackTraceFilter filterConfig) {
        this.packagePrefix = packagePrefix;
        this.filterConfig = filterConfig;
    }

    @Override
    public void e(String format, Object... args) {
        // String.format runs only when args are present, so a message containing '%' with no
        // arguments is logged as it is.
        Exception exception = new Exception(args.length != 0 ? String.format(format, args) : format);
        StackTraceElement[] stackTrace = skipFramesBefore(exception.getStackTrace());
        // If no frame matches packagePrefix, the trimmed array is empty and the exception keeps
        // its full trace.
        if (stackTrace.length > 0) {
            exception.setStackTrace(stackTrace);
        }
        super.e(exception, format, args);
    }

    @Override
    public void e(Throwable e, String message, Object... args) {
        // These network errors are dropped entirely: nothing is logged for them.
        if ((e instanceof UnknownHostException) || (e instanceof SocketTimeoutException)) {
            return;
        }
        // This is the logging call site's trace, not the trace of e; it is attached later as a
        // cause.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // drop frames matching an excluded prefix and frames repeating the previous kept one
        StackTraceElement[] kept = new StackTraceElement[stackTrace.length];
        int count = 0;
        for (StackTraceElement element : stackTrace) {
            String frame = element.toString();
            boolean excluded = false;
            // There is no break, but the result is the same: any matching prefix excludes the
            // frame.
            for (String prefix : filterConfig.excludedPrefixes) {
                if (frame.startsWith(prefix)) {
                    excluded = true;
                }
            }
            // Only adjacent repeats are dropped; for frames A, A, B, A the kept frames are A, B,
            // A.
            boolean duplicate = count > 0 && kept[count - 1].equals(element);
            if (!duplicate && !excluded) {
                kept[count] = element;
                count++;
            }
        }
        // kept is sized for the worst case, so it is first cut to count entries and then trimmed
        // to start at packagePrefix.
        stackTrace = skipFramesBefore(Arrays.copyOf(kept, count));
        if (stackTrace.length != 0) {
            Throwable throwable = new Throwable();
            throwable.setStackTrace(stackTrace);
            //if there is no cause, set the user specific throwable into the cause.
            // A cause already set to null cannot be replaced; that error is logged as it is.
            if (e.getCause() == null) {
                try {
                    e.initCause(throwable);
                } catch (IllegalStateException ignored) {
                }
            }
        }
        // The error is logged whether or not the cause could be attached.
        super.e(e, message, args);
    }

    /**
     * Returns the frames from the first match to the end; for frames [Thread, dalvik, app.Foo, x]
     * with prefix "app." it returns [app.Foo, x], and when nothing matches i reaches the length
     * and the result is empty.
     */
    public final StackTraceElement[] skipFramesBefore(StackTraceElement[] stackTrace) {
        int i = 0;
        while (i < stackTrace.length && !stackTrace[i].toString().startsWith(packagePrefix)) {
            i++;
        }
        return Arrays.copyOfRange(stackTrace, i, stackTrace.length);
    }
}
