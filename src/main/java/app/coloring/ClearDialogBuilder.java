package app.coloring;

import dialogs.AlertScope;
import ross.coloring.ui.MainActivity;

public final class ClearDialogBuilder extends r6.i_2 implements q6.l_2 {
    public final MainActivity activity;

    public ClearDialogBuilder(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public Object invoke(Object showAlert) {
        AlertScope alert = (AlertScope) showAlert;
        b1.p_2.n(alert, "$this$showAlert");
        // Yes resets through a ClearDialogConfirm bound to this activity. No uses the shared
        // ClearDialogCancel.
        alert.positiveButton(android.R.string.yes, new ClearDialogConfirm(this.activity));
        alert.negativeButton(android.R.string.no, ClearDialogCancel.INSTANCE);
        return h6.j_2.a;
    }
}
