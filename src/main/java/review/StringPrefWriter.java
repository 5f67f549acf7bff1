/*
 * Write side of the enum preference in AppPreferences: puts the enum's name() under the given key
 * on the editor and returns that same editor for chaining. Nothing is applied or committed here.
 */
package review;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;

@SuppressWarnings("all")
public final class StringPrefWriter extends Lambda implements Function3 {
	public static final StringPrefWriter INSTANCE = new StringPrefWriter();

	public StringPrefWriter() {
		super(3);
	}

	@Override
	public Object invoke(Object receiver, Object key, Object value) {
		SharedPreferences.Editor editor = (SharedPreferences.Editor) receiver;
		String s = (String) key;
		Enum e = (Enum) value;
		Intrinsics.checkNotNullParameter(editor, "$this$$receiver");
		Intrinsics.checkNotNullParameter(s, "s");
		Intrinsics.checkNotNullParameter(e, "e");
		// name() rather than toString(), matching the valueOf lookup in MaskModeReader.
		SharedPreferences.Editor result = editor.putString(s, e.name());
		Intrinsics.checkNotNullExpressionValue(result, "putString(s, e.name)");
		return result;
	}
}
