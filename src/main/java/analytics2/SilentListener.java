package analytics2;

import j5.a_2;

/**
 * d has an empty body, so every call to it does nothing.
 */
public final class SilentListener extends a_2 {

	@Override
	public void d(q5.d_2 log, String name) {

	}
}
