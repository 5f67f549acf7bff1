/*
 * Item decoration that adds horizontal spacing at one end of a list. getItemOffsets gives that
 * side the spacing for the matching end item and 0 for every other item. Each view's adapter
 * position is found through its ViewHolder, and nothing is set when the RecyclerView has no
 * adapter.
 */
package app.coloring;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Mode 0 puts the spacing left of the first item, any other mode right of the last item
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int mode;
    public final int spacing;

    /**
     * spacing is in pixels, as Rect offsets are. mode is either 0 or any other value.
     */
    public SpacingDecoration(final int spacing, final int mode) {
        this.mode = mode;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "outRect");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        switch (this.mode) {
            default: {
                // With no adapter the rect is left untouched, so the view keeps whatever offsets
                // it already had.
                if (recyclerView.getAdapter() != null) {
                    final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    int position;
                    if (holder != null) {
                        // getAbsoluteAdapterPosition can return -1 (NO_POSITION), for example
                        // while adapter updates are pending. Such a view gets 0 unless the adapter
                        // is empty.
                        position = holder.getAbsoluteAdapterPosition();
                    }
                    else {
                        position = -1;
                    }
                    final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(adapter);
                    int spacing;
                    // Example: with 5 items, only position 4 (getItemCount() - 1) gets the right spacing. An
                    // empty adapter makes the target -1, which matches a view that has no holder.
                    if (adapter.getItemCount() - 1 == position) {
                        spacing = this.spacing;
                    }
                    else {
                        spacing = 0;
                    }
                    // The right side is assigned rather than added to, so every item that is not
                    // last gets an explicit 0 there.
                    rect.right = spacing;
                    break;
                }
                break;
            }
            case 0: {
                if (recyclerView.getAdapter() != null) {
                    final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    int position;
                    if (holder != null) {
                        position = holder.getAbsoluteAdapterPosition();
                    }
                    else {
                        position = -1;
                    }
                    int spacing;
                    // Example: with spacing 16, position 0 gets left = 16. Positions 1, 2 and
                    // onward, and a view at -1, get left = 0.
                    if (position == 0) {
                        spacing = this.spacing;
                    }
                    else {
                        spacing = 0;
                    }
                    rect.left = spacing;
                    break;
                }
                break;
            }
        }
    }
}
