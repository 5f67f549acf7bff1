package app.coloring;

public final class ClearDialogCancel extends r6.i_2 implements q6.l_2 {
    /**
     * Cancelling changes nothing, so one shared instance serves every clear dialog.
     */
    public static final ClearDialogCancel INSTANCE = new ClearDialogCancel();

    public ClearDialogCancel() {
        super(1);
    }

    @Override
    public Object invoke(Object dialog) {
        b1.p_2.n(dialog, "it");
        return h6.j_2.a;
    }
}
