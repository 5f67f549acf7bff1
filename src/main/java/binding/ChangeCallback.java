/*
 * Bridges an androidx ObservableList to an rx Emitter: once registered on the list, each change
 * pushes the stored list to the emitter, and ListenerUnregistrar with kind 0 removes it again.
 */
package binding;

import androidx.databinding.ObservableList;

import kotlin.jvm.internal.Intrinsics;

import rx.Emitter;

/**
 * Every change notification, whatever its range, calls owner.onNext with the whole list. The start,
 * count and position arguments are ignored.
 */
public final class ChangeCallback extends ObservableList.OnListChangedCallback {
	public final Emitter owner;
	/**
	 * This stored list, not the sender argument, is what gets emitted.
	 */
	public final ObservableList observable;

	public ChangeCallback(Emitter owner, ObservableList observable) {
		this.owner = owner;
		this.observable = observable;
	}

	@Override
	public void onChanged(ObservableList sender) {
		// Throws before emitting if the list reports a null sender; the same check opens each
		// callback.
		Intrinsics.checkNotNullParameter(sender, "sender");
		owner.onNext(observable);
	}

	@Override
	public void onItemRangeChanged(ObservableList sender, int start, int count) {
		Intrinsics.checkNotNullParameter(sender, "sender");
		owner.onNext(observable);
	}

	@Override
	public void onItemRangeInserted(ObservableList sender, int start, int count) {
		Intrinsics.checkNotNullParameter(sender, "sender");
		owner.onNext(observable);
	}

	@Override
	public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
		Intrinsics.checkNotNullParameter(sender, "sender");
		owner.onNext(observable);
	}

	@Override
	public void onItemRangeRemoved(ObservableList sender, int start, int count) {
		Intrinsics.checkNotNullParameter(sender, "sender");
		owner.onNext(observable);
	}
}
