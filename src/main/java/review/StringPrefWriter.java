package review;

import android.content.SharedPreferences;

import b1.p_2;

import q6.q_2;

import r6.i_2;

@SuppressWarnings("all")
public final class StringPrefWriter extends i_2 implements q_2 {
	public static final StringPrefWriter INSTANCE = new StringPrefWriter();

	public StringPrefWriter() {
		super(3);
	}

	@Override
	public Object invoke(Object receiver, Object key, Object value) {
		SharedPreferences.Editor editor = (SharedPreferences.Editor) receiver;
		String s = (String) key;
		Enum e = (Enum) value;
		p_2.n(editor, "$this$$receiver");
		p_2.n(s, "s");
		p_2.n(e, "e");
		// Stores name(), the form MaskMode.valueOf reads back. Renaming a constant makes earlier
		// stored values fail to load.
		SharedPreferences.Editor result = editor.putString(s, e.name());
		p_2.m(result, "putString(s, e.name)");
		return result;
	}
}
