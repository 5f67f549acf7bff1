package binding;

import androidx.databinding.ObservableList;

import b1.p_2;

import k7.h_2;

/**
 * Every change notification, whatever its range, calls owner.h with the whole list. The start,
 * count and position arguments are ignored.
 */
public final class ChangeCallback extends ObservableList.OnListChangedCallback {
	public final h_2 owner;
	public final ObservableList observable;

	public ChangeCallback(h_2 owner, ObservableList observable) {
		this.owner = owner;
		this.observable = observable;
	}

	@Override
	public void onChanged(ObservableList sender) {
		p_2.n(sender, "sender");
		// This passes the stored observable, not sender.
		owner.h(observable);
	}

	@Override
	public void b(ObservableList sender, int start, int count) {
		p_2.n(sender, "sender");
		owner.h(observable);
	}

	@Override
	public void c(ObservableList sender, int start, int count) {
		p_2.n(sender, "sender");
		owner.h(observable);
	}

	@Override
	public void onItemRangeMoved(ObservableList sender, int from, int to, int count) {
		p_2.n(sender, "sender");
		owner.h(observable);
	}

	@Override
	public void e(ObservableList sender, int start, int count) {
		p_2.n(sender, "sender");
		owner.h(observable);
	}
}
