/*
 * Undoes one listener registration when cancelled: kind picks how target and listener are cast and
 * which removal call is made, 0 for an ObservableList with a ChangeCallback, 1 for a RecyclerView
 * with a ScrollRangeListener, any other value for a RecyclerView with a VisibleItemsListener. A
 * kind that does not match the stored objects fails with ClassCastException at the cast.
 */
package binding;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.coloring.ScrollRangeListener;
import app.coloring.VisibleItemsListener;

import java.util.List;

import rx.functions.Cancellable;

public final class ListenerUnregistrar implements Cancellable {
	// 0: list change callback, 1 and others: RecyclerView listeners
	public final int kind;
	public final Object target;
	public final Object listener;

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
				Intrinsics.checkNotNullParameter(target, "$this_changes");
				Intrinsics.checkNotNullParameter(callback, "$callback");
				// Nothing here records that cancel already ran; a repeated call just asks the list
				// to remove the callback again.
				target.removeOnListChangedCallback(callback);
				break;
			case 1:
				RecyclerView recyclerView = (RecyclerView) this.target;
				ScrollRangeListener listener = (ScrollRangeListener) this.listener;
				Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
				Intrinsics.checkNotNullParameter(listener, "$listener");
				recyclerView.removeOnScrollListener(listener);
				break;
			default:
				recyclerView = (RecyclerView) this.target;
				VisibleItemsListener visibleListener = (VisibleItemsListener) this.listener;
				Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
				Intrinsics.checkNotNullParameter(visibleListener, "$listener");
				recyclerView.removeOnScrollListener(visibleListener);
				break;
		}
	}
}
