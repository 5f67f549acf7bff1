/*
 * Adapts a Kotlin Function1 to an rx Action1: each call casts its argument to Throwable, failing
 * with ClassCastException otherwise, and passes it on, discarding the result.
 */
package review;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("all")
public final class ThrowableConsumer implements Action1 {
	public final Function1 function;

	public ThrowableConsumer(Function1 function) {
		this.function = function;
	}

	@Override
	public void call(Object value) {
		Function1 function = this.function;
		Throwable error = (Throwable) value;
		Intrinsics.checkNotNullParameter(function, "$tmp0");
		function.invoke(error);
	}
}
