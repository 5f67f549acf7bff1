package app.coloring;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.ListenerUnregistrar;

// Adds a scroll listener that emits visible ranges and removes it again when the emitter is disposed
public final class ScrollListenerBinder implements o7.b_2 {
    /**
     * kind 0 attaches a ScrollRangeListener and any other value attaches a VisibleItemsListener.
     * Both report to the same emitter.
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
    public final void d(Object obj) {
        switch (this.kind) {
        case 0: {
            RecyclerView recyclerView = this.recyclerView;
            LinearLayoutManager layoutManager = this.layoutManager;
            k7.h_2 emitter = (k7.h_2) obj;
            b1.p_2.n(recyclerView, "$recyclerView");
            b1.p_2.n(layoutManager, "$layoutManager");
            final ScrollRangeListener listener = new ScrollRangeListener(layoutManager, emitter);
            // The listener is added before the unregistrar is handed over, so there is always a
            // registered listener for it to remove.
            recyclerView.g(listener);
            // The last argument differs by branch: 1 for ScrollRangeListener, 2 for
            // VisibleItemsListener. Keep it paired with the listener type it removes.
            ListenerUnregistrar listenerUnregistrar = new ListenerUnregistrar(recyclerView, listener, 1);
            emitter.c(listenerUnregistrar);
            break;
        }
        default: {
            RecyclerView recyclerView = this.recyclerView;
            LinearLayoutManager layoutManager = this.layoutManager;
            k7.h_2 emitter = (k7.h_2) obj;
            b1.p_2.n(recyclerView, "$recyclerView");
            b1.p_2.n(layoutManager, "$layoutManager");
            final VisibleItemsListener listener = new VisibleItemsListener(layoutManager, emitter);
            recyclerView.g(listener);
            ListenerUnregistrar listenerUnregistrar = new ListenerUnregistrar(recyclerView, listener, 2);
            emitter.c(listenerUnregistrar);
            break;
        }
        }
    }
}
