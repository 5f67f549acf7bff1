/*
 * Rx emitter setup action that turns RecyclerView scrolling into a stream of VisibleRange values.
 * Kind 0 attaches a ScrollRangeListener, which emits the first and last visible positions. Any
 * other kind attaches a VisibleItemsListener, which emits the completely visible ones. Either way
 * a ListenerUnregistrar becomes the emitter's cancellation, so cancelling the subscription runs it
 * for that listener.
 */
package app.coloring;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.ListenerUnregistrar;

// Adds a scroll listener that emits visible ranges and removes it again when the emitter is disposed
public final class ScrollListenerBinder implements rx.functions.Action1<rx.Emitter<VisibleRange>> {
    /**
     * Chooses which listener is attached: 0, or any other value.
     */
    public final int kind;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;

    public ScrollListenerBinder(RecyclerView recyclerView, LinearLayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void call(rx.Emitter<VisibleRange> obj) {
        switch (this.kind) {
        case 0: {
            RecyclerView recyclerView = this.recyclerView;
            LinearLayoutManager layoutManager = this.layoutManager;
            rx.Emitter emitter = (rx.Emitter) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutManager, "$layoutManager");
            // Each subscription creates its own listener, so several subscribers attach separate
            // listeners to the same RecyclerView.
            final ScrollRangeListener listener = new ScrollRangeListener(layoutManager, emitter);
            // Nothing is emitted until RecyclerView first calls onScrolled on this listener.
            recyclerView.addOnScrollListener(listener);
            ListenerUnregistrar listenerUnregistrar = new ListenerUnregistrar(recyclerView, listener, 1);
            // setCancellation runs the unregistrar when the subscriber unsubscribes. The int given
            // to ListenerUnregistrar is 1 for this listener and 2 in the other branch.
            emitter.setCancellation(listenerUnregistrar);
            break;
        }
        default: {
            RecyclerView recyclerView = this.recyclerView;
            LinearLayoutManager layoutManager = this.layoutManager;
            rx.Emitter emitter = (rx.Emitter) obj;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutManager, "$layoutManager");
            final VisibleItemsListener listener = new VisibleItemsListener(layoutManager, emitter);
            recyclerView.addOnScrollListener(listener);
            ListenerUnregistrar listenerUnregistrar = new ListenerUnregistrar(recyclerView, listener, 2);
            emitter.setCancellation(listenerUnregistrar);
            break;
        }
        }
    }
}
