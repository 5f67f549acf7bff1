// Stand-in for the Anko-style alert builder of the helper library (not served): an AlertScope over
// androidx.appcompat's AlertDialog.Builder, which callers reach as `builder`.
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class AlertBuilder implements AlertScope {
    public final AlertDialog.Builder builder;

    public AlertBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    @Override
    public void positiveButton(int textId, final Function1<? super DialogInterface, Unit> onClicked) {
        builder.setPositiveButton(textId, (dialog, which) -> onClicked.invoke(dialog));
    }

    @Override
    public void negativeButton(int textId, final Function1<? super DialogInterface, Unit> onClicked) {
        builder.setNegativeButton(textId, (dialog, which) -> onClicked.invoke(dialog));
    }
}
