package app.coloring;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Mode 0 puts the spacing left of the first item, any other mode right of the last item
public final class SpacingDecoration extends RecyclerView.l_2 {
    public final int mode;
    public final int spacing;

    public SpacingDecoration(final int spacing, final int mode) {
        this.mode = mode;
        this.spacing = spacing;
    }

    /**
     * Every item is written, not only the edge one. Other items get 0, so a view reused from the
     * edge position does not keep the old spacing.
     */
    @Override
    public void d(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.w_2 w_2) {
        b1.p_2.n(rect, "outRect");
        b1.p_2.n(w_2, "state");
        switch (this.mode) {
            default: {
                // Without an adapter, rect is left exactly as it was passed in.
                if (recyclerView.getAdapter() != null) {
                    final RecyclerView.z_2 holder = RecyclerView.J(view);
                    int position;
                    if (holder != null) {
                        position = holder.e();
                    }
                    else {
                        // A view with no holder gets position -1. That matches no real position,
                        // so it receives no spacing.
                        position = -1;
                    }
                    final RecyclerView.e_2 adapter = recyclerView.getAdapter();
                    b1.p_2.l(adapter);
                    int spacing;
                    // Example: with 5 items, only position 4 (a() - 1) gets the right spacing. An
                    // empty adapter makes the target -1, which matches a view that has no holder.
                    if (adapter.a() - 1 == position) {
                        spacing = this.spacing;
                    }
                    else {
                        spacing = 0;
                    }
                    rect.right = spacing;
                    break;
                }
                break;
            }
            case 0: {
                if (recyclerView.getAdapter() != null) {
                    final RecyclerView.z_2 holder2 = RecyclerView.J(view);
                    int position2;
                    if (holder2 != null) {
                        position2 = holder2.e();
                    }
                    else {
                        position2 = -1;
                    }
                    int spacing2;
                    if (position2 == 0) {
                        spacing2 = this.spacing;
                    }
                    else {
                        spacing2 = 0;
                    }
                    rect.left = spacing2;
                    break;
                }
                break;
            }
        }
    }
}
