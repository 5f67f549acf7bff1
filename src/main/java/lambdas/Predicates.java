/*
 * Negates the flag, so used as a filter it lets through only false, the moment saving ends.
 */
package lambdas;

import rx.functions.Func1;

/** SAVE_FILTER passes a saving flag once saving is over (false). */
public final class Predicates implements Func1<Boolean, Boolean> {
    public static final Predicates SAVE_FILTER = new Predicates();

    @Override
    public Boolean call(Boolean saving) {
        return !saving;
    }
}
