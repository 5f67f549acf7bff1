package app.coloring;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class VisibleItemsListener extends RecyclerView.OnScrollListener {
    public final rx.Emitter<VisibleRange> emitter;
    public final LinearLayoutManager layoutManager;

    public VisibleItemsListener(final LinearLayoutManager layoutManager, final rx.Emitter<VisibleRange> emitter) {
        super();
        this.layoutManager = layoutManager;
        this.emitter = emitter;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        // The first and last completely visible positions. When no view is found, that end is -1,
        // so an empty list reports (-1, -1).
        int first = this.layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = this.layoutManager.findLastCompletelyVisibleItemPosition();
        this.emitter.onNext(new VisibleRange(first, last));
    }
}
