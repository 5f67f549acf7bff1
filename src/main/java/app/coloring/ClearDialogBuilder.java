/*
 * Fills a dialog scope with the two buttons of the clear-image dialog. Yes runs a
 * ClearDialogConfirm bound to the held activity, and No runs the shared ClearDialogCancel.
 * MainActionListener invokes this on an AlertBuilder after setting the message and before creating
 * and showing the dialog.
 */
package app.coloring;

import dialogs.AlertScope;
import ross.coloring.ui.MainActivity;

public final class ClearDialogBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final MainActivity activity;

    public ClearDialogBuilder(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override
    public Object invoke(Object showAlert) {
        AlertScope alert = (AlertScope) showAlert;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alert, "$this$showAlert");
        alert.positiveButton(android.R.string.yes, new ClearDialogConfirm(this.activity));
        alert.negativeButton(android.R.string.no, ClearDialogCancel.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }
}
