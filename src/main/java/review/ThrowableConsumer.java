package review;

import b1.p_2;

import o7.b_2;

import q6.l_2;

@SuppressWarnings("all")
public final class ThrowableConsumer implements b_2 {
	public final l_2 function;

	public ThrowableConsumer(l_2 function) {
		this.function = function;
	}

	@Override
	public void d(Object value) {
		l_2 function = this.function;
		// A value that is not a Throwable throws ClassCastException before function runs.
		Throwable error = (Throwable) value;
		p_2.n(function, "$tmp0");
		function.invoke(error);
	}
}
