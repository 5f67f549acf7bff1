package app.widget;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public class TooltipCompat {

    public static void setTooltip(View view, CharSequence tooltipText) {
        // From API 26 View has native tooltips.
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(tooltipText);
            return;
        }
        TooltipPopup tooltipPopup = TooltipPopup.currentPopup;
        if (tooltipPopup != null && tooltipPopup.anchorView == view) {
            // Any popup currently shown for this view is dismissed first.
            TooltipPopup.setCurrentPopup(null);
        }
        // Null or empty text removes the tooltip together with its long-click and hover handlers.
        if (TextUtils.isEmpty(tooltipText)) {
            TooltipPopup tooltipPopup2 = TooltipPopup.hoverPopup;
            if (tooltipPopup2 != null && tooltipPopup2.anchorView == view) {
                tooltipPopup2.hide();
            }
            view.setOnLongClickListener((View.OnLongClickListener) null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new TooltipPopup(view, tooltipText);
    }
}
