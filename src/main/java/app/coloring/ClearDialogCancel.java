/*
 * Handler for the No button of the clear dialog. It only checks that its argument is non-null and
 * returns Unit, leaving the picture untouched.
 */
package app.coloring;

public final class ClearDialogCancel extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ClearDialogCancel INSTANCE = new ClearDialogCancel();

    public ClearDialogCancel() {
        super(1);
    }

    @Override
    public Object invoke(Object dialog) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "it");
        return kotlin.Unit.INSTANCE;
    }
}
