package binding;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import b1.p_2;

import app.coloring.ScrollRangeListener;
import app.coloring.VisibleItemsListener;

import java.util.List;

import o7.d_2;

public final class ListenerUnregistrar implements d_2 {
	// 0: list change callback, 1 and others: RecyclerView listeners
	public final int kind;
	public final Object target;
	public final Object listener;

	/**
	 * kind must agree with the types of target and listener. A mismatch only shows up as
	 * ClassCastException when cancel runs.
	 */
	public ListenerUnregistrar(Object target, Object listener, int kind) {
		this.kind = kind;
		this.target = target;
		this.listener = listener;
	}

	@Override
	public final void cancel() {
		switch (kind) {
			case 0:
				ObservableList target = (ObservableList) this.target;
				ChangeCallback callback = (ChangeCallback) listener;
				p_2.n(target, "$this_changes");
				p_2.n(callback, "$callback");
				target.j(callback);
				break;
			case 1:
				RecyclerView recyclerView = (RecyclerView) this.target;
				ScrollRangeListener listener = (ScrollRangeListener) this.listener;
				p_2.n(recyclerView, "$recyclerView");
				p_2.n(listener, "$listener");
				List<RecyclerView.q_2> list = recyclerView.u0;
				// A null u0 list has nothing to remove, so cancel does nothing in that case.
				if (list != null) {
					list.remove(listener);
				}
				break;
			// Any kind other than 0 or 1 is handled as a VisibleItemsListener.
			default:
				recyclerView = (RecyclerView) this.target;
				VisibleItemsListener visibleListener = (VisibleItemsListener) this.listener;
				p_2.n(recyclerView, "$recyclerView");
				p_2.n(visibleListener, "$listener");
				List<RecyclerView.q_2> list2 = recyclerView.u0;
				if (list2 != null) {
					list2.remove(visibleListener);
				}
				break;
		}
	}
}
