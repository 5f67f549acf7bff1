/*
 * One static list, empty at first, shared by everything that adds or reads stack-trace filters.
 */
package filters;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack-trace filters App.configureLogging has set up.
 */
public final class LogFilterRegistry {
    public static final List<StackTraceFilter> filters = new ArrayList<>();

    private LogFilterRegistry() {
    }
}
