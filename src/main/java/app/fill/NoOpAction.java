/*
 * An Action0 whose call does nothing, shared through INSTANCE.
 */
package app.fill;

import rx.functions.Action0;

public final class NoOpAction implements Action0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void call() {
    }
}
