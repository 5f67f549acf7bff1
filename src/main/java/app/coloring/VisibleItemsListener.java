package app.coloring;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class VisibleItemsListener extends RecyclerView.q_2 {
    public final k7.h_2<VisibleRange> emitter;
    public final LinearLayoutManager layoutManager;

    public VisibleItemsListener(final LinearLayoutManager layoutManager, final k7.h_2<VisibleRange> emitter) {
        super();
        this.layoutManager = layoutManager;
        this.emitter = emitter;
    }

    @Override
    public void a(final RecyclerView recyclerView, final int dx, final int dy) {
        // Searches forward from index 0 up to y() and backward from y() - 1 down to -1. When no
        // view is found, that end stays -1, so an empty list reports (-1, -1).
        final View firstView = this.layoutManager.Z0(0, this.layoutManager.y(), true, false);
        int last = -1;
        int first;
        if (firstView == null) {
            first = -1;
        }
        else {
            first = this.layoutManager.R(firstView);
        }
        final View lastView = this.layoutManager.Z0(this.layoutManager.y() - 1, -1, true, false);
        if (lastView != null) {
            last = this.layoutManager.R(lastView);
        }
        this.emitter.h(new VisibleRange(first, last));
    }
}
