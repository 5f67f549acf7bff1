/*
 * Holds the list of frame prefixes by reference, so later changes the caller makes to that list
 * show through.
 */
package filters;

import java.util.List;

/**
 * The stack-frame prefixes StackTraceFilterLogger drops from the traces it logs.
 */
public final class StackTraceFilter {
    public final List<String> excludedPrefixes;

    public StackTraceFilter(List<String> excludedPrefixes) {
        this.excludedPrefixes = excludedPrefixes;
    }
}
