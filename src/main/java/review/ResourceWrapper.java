package review;

import d.h_2;

@SuppressWarnings("all")
public final class ResourceWrapper {
	public final h_2 delegate;

	public ResourceWrapper(h_2 delegate) {
		this.delegate = delegate;
	}
}
