package app.coloring;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRangeListener extends RecyclerView.q_2 {
    public final k7.h_2<VisibleRange> emitter;
    public final LinearLayoutManager layoutManager;

    public ScrollRangeListener(final LinearLayoutManager layoutManager, final k7.h_2<VisibleRange> emitter) {
        super();
        this.layoutManager = layoutManager;
        this.emitter = emitter;
    }

    /**
     * Runs on every scroll callback and passes the W0() and X0() results as a new range each time.
     * Repeated ranges are not filtered here.
     */
    @Override
    public void a(final RecyclerView recyclerView, final int dx, final int dy) {
        this.emitter.h(new VisibleRange(this.layoutManager.W0(), this.layoutManager.X0()));
    }
}
