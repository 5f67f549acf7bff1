// Stand-in for the Anko-style alert DSL scope of the helper library (not served): the buttons of
// an alert, each calling its handler with the dialog.
package dialogs;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AlertScope {
    void positiveButton(int textId, Function1<? super DialogInterface, Unit> onClicked);

    void negativeButton(int textId, Function1<? super DialogInterface, Unit> onClicked);
}
