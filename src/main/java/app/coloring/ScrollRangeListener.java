package app.coloring;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRangeListener extends RecyclerView.OnScrollListener {
    public final rx.Emitter<VisibleRange> emitter;
    public final LinearLayoutManager layoutManager;

    public ScrollRangeListener(final LinearLayoutManager layoutManager, final rx.Emitter<VisibleRange> emitter) {
        super();
        this.layoutManager = layoutManager;
        this.emitter = emitter;
    }

    /**
     * Runs on every scroll callback and passes the first and last visible positions as a new range each time.
     * Repeated ranges are not filtered here.
     */
    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        this.emitter.onNext(new VisibleRange(this.layoutManager.findFirstVisibleItemPosition(), this.layoutManager.findLastVisibleItemPosition()));
    }
}
