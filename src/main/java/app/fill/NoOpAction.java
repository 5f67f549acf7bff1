package app.fill;

import action.Action;

public final class NoOpAction implements Action {
    /**
     * Shared stateless instance; saveMask uses it as the completion action.
     */
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void call() {
    }
}
