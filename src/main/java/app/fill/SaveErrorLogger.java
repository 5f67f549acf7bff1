/*
 * A stateless Kotlin function object: it passes a failed save's error to Logger.error and returns
 * Unit, and the single INSTANCE serves every caller.
 */
package app.fill;

import common.Logger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the error of a failed mask save (through ThrowableConsumer) and logs it.
 */
public final class SaveErrorLogger implements Function1<Throwable, Unit> {
    public static final SaveErrorLogger INSTANCE = new SaveErrorLogger();

    @Override
    public Unit invoke(Throwable error) {
        Logger.error(error);
        return Unit.INSTANCE;
    }
}
