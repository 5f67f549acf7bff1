/*
 * Applies a stored typeface and style to a TextView when run, so the change can be posted and done
 * later.
 */
package app.widget;

import android.graphics.Typeface;
import android.widget.TextView;

public class SetTypefaceRunnable implements Runnable {

    public final TextView view;
    public final Typeface typeface;
    public final int style;

    public SetTypefaceRunnable(Object actionBarOwner, TextView view, Typeface tf, int oldStyle) {
        this.view = view;
        typeface = tf;
        this.style = oldStyle;
    }

    @Override
    public void run() {
        view.setTypeface(typeface, style);
    }
}
