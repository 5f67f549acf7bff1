package review;

import android.content.SharedPreferences;

import b1.p_2;

import c6.k_2;

import q6.q_2;

import r6.i_2;

import s6.b_2;

import w6.g_2;

import app.fill.MaskMode;

public final class AppPreferences extends k_2 {
	public static final g_2<Object>[] properties;
	public static final AppPreferences instance;
	public static final b_2 onTouchDown;
	public static final b_2 doubleTapDelay;
	public static final b_2 renderScript;
	public static final b_2 floodFillAlg;
	public static final b_2 showDialogOnClear;
	public static final b_2 useFallback;
	public static final b_2 version;
	public static final b_2 statsTimeSpentSecs;
	public static final b_2 statsImagesChecked;

	static {
		// Order matters here because each getter reads a fixed index. getOnTouchDown uses 0,
		// getStatsTimeSpentSecs uses 7 and getStatsImagesChecked uses 8.
		properties = new g_2[]{
				new r6.k_2(AppPreferences.class, "onTouchDown", "getOnTouchDown()Z", 0),
				new r6.k_2(AppPreferences.class, "doubleTapDelay", "getDoubleTapDelay()I", 0),
				new r6.k_2(AppPreferences.class, "renderScript", "getRenderScript()Z", 0),
				new r6.k_2(AppPreferences.class, "floodFillAlg", "getFloodFillAlg()Lross/coloring/painter/FloodFills;", 0),
				new r6.k_2(AppPreferences.class, "showDialogOnClear", "getShowDialogOnClear()Z", 0),
				new r6.k_2(AppPreferences.class, "useFallback", "getUseFallback()Z", 0),
				new r6.k_2(AppPreferences.class, "version", "getVersion()I", 0),
				new r6.k_2(AppPreferences.class, "statsTimeSpentSecs", "getStatsTimeSpentSecs()J", 0),
				new r6.k_2(AppPreferences.class, "statsImagesChecked", "getStatsImagesChecked()J", 0)
		};
		// instance must exist before the delegates below, since each one is built with it as both
		// of its first two arguments.
		instance = new AppPreferences();
		onTouchDown = a(instance, instance, false, null, 3, null);
		doubleTapDelay = b(instance, instance, 220, null, 2, null);
		renderScript = a(instance, instance, true, null, 2, null);
		MaskMode mode = MaskMode.NATIVE_MASK;
		final class MaskModeReader extends i_2 implements q_2 {
			@Override
			public Object invoke(Object receiver, Object key, Object defaultValue) {
				SharedPreferences prefs = (SharedPreferences) receiver;
				String s = (String) key;
				Enum e = (Enum) defaultValue;
				p_2.n(prefs, "$this$$receiver");
				p_2.n(s, "s");
				p_2.n(e, "e");
				// A missing key yields NATIVE_MASK. The default passed in is only checked for
				// null.
				String value = prefs.getString(s, null);
				if (value == null) {
					value = "NATIVE_MASK";
				}
				// valueOf throws IllegalArgumentException when the stored text names no MaskMode
				// constant, for example after a constant is renamed.
				return MaskMode.valueOf(value);
			}

			public MaskModeReader(Enum defaultValue) {
				super(3);
			}
		}

		// StringPrefWriter stores the constant's name. That is the exact text MaskModeReader
		// parses back with valueOf.
		floodFillAlg = new c6.d_2<>(null, mode, new MaskModeReader(mode), StringPrefWriter.INSTANCE);
		showDialogOnClear = a(instance, instance, true, null, 2, null);
		useFallback = a(instance, instance, false, null, 2, null);
		version = b(instance, instance, 0, null, 2, null);
		statsTimeSpentSecs = c(instance, instance, 0L, null, 2, null);
		statsImagesChecked = c(instance, instance, 0L, null, 2, null);
	}

	public AppPreferences() {
		super(null, 1);
	}

	public final boolean getOnTouchDown() {
		return ((Boolean) ((c6.d_2) onTouchDown).a(this, properties[0])).booleanValue();
	}

	public final long getStatsImagesChecked() {
		return ((Number) ((c6.d_2) statsImagesChecked).a(this, properties[8])).longValue();
	}

	public final long getStatsTimeSpentSecs() {
		return ((Number) ((c6.d_2) statsTimeSpentSecs).a(this, properties[7])).longValue();
	}
}
