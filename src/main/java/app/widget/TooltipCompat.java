package app.widget;

import android.os.Build;
import android.view.View;

public class TooltipCompat {

    public static void setTooltip(View view, CharSequence tooltipText) {
        // From API 26 View has native tooltips.
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(tooltipText);
            return;
        }
        // Before that appcompat's handler dismisses any popup shown for this view; null or empty
        // text removes the tooltip together with its long-click and hover handlers.
        androidx.appcompat.widget.TooltipCompat.setTooltipText(view, tooltipText);
    }
}
