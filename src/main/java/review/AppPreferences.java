/*
 * Singleton preference store: each setting is a static ReadWriteProperty delegate built once in
 * the static initializer, and each accessor calls getValue or setValue on its delegate with the
 * KProperty at a fixed index of properties. That index is the setting's place in the array, 0
 * onTouchDown through 8 statsImagesChecked, so reordering the array without updating the accessors
 * hands delegates the wrong property. The flood-fill setting stores a MaskMode as its name string
 * through MaskModeReader and StringPrefWriter; every other delegate comes from AnalyticsConfig
 * factories.
 */
package review;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import config.AnalyticsConfig;
import config.PrefDelegate;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import app.fill.MaskMode;

public final class AppPreferences extends AnalyticsConfig {
	public static final KProperty<Object>[] properties;
	public static final AppPreferences instance;
	public static final ReadWriteProperty onTouchDown;
	public static final ReadWriteProperty doubleTapDelay;
	public static final ReadWriteProperty renderScript;
	public static final ReadWriteProperty floodFillAlg;
	public static final ReadWriteProperty showDialogOnClear;
	public static final ReadWriteProperty useFallback;
	public static final ReadWriteProperty version;
	public static final ReadWriteProperty statsTimeSpentSecs;
	public static final ReadWriteProperty statsImagesChecked;

	static {
		properties = new KProperty[]{
				new MutablePropertyReference1Impl(AppPreferences.class, "onTouchDown", "getOnTouchDown()Z", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "doubleTapDelay", "getDoubleTapDelay()I", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "renderScript", "getRenderScript()Z", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "floodFillAlg", "getFloodFillAlg()Lross/coloring/painter/FloodFills;", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "showDialogOnClear", "getShowDialogOnClear()Z", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "useFallback", "getUseFallback()Z", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "version", "getVersion()I", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "statsTimeSpentSecs", "getStatsTimeSpentSecs()J", 0),
				new MutablePropertyReference1Impl(AppPreferences.class, "statsImagesChecked", "getStatsImagesChecked()J", 0)
		};
		// Created before any delegate because every factory call below takes the instance.
		instance = new AppPreferences();
		onTouchDown = booleanPref(instance, instance, false, null, 3, null);
		doubleTapDelay = intPref(instance, instance, 220, null, 2, null);
		renderScript = booleanPref(instance, instance, true, null, 2, null);
		MaskMode mode = MaskMode.NATIVE_MASK;
		// Reads the flood-fill setting: a missing key yields NATIVE_MASK, and a stored string that
		// names no MaskMode constant makes valueOf throw IllegalArgumentException.
		final class MaskModeReader extends Lambda implements Function3 {
			@Override
			public Object invoke(Object receiver, Object key, Object defaultValue) {
				SharedPreferences prefs = (SharedPreferences) receiver;
				String s = (String) key;
				Enum e = (Enum) defaultValue;
				Intrinsics.checkNotNullParameter(prefs, "$this$$receiver");
				Intrinsics.checkNotNullParameter(s, "s");
				Intrinsics.checkNotNullParameter(e, "e");
				String value = prefs.getString(s, null);
				// The fallback is this literal, not the defaultValue argument, which is only
				// checked for null.
				if (value == null) {
					value = "NATIVE_MASK";
				}
				return MaskMode.valueOf(value);
			}

			public MaskModeReader(Enum defaultValue) {
				super(3);
			}
		}

		// Pairs the reader with StringPrefWriter, which stores e.name(), so a written mode reads
		// back as the same constant through valueOf.
		floodFillAlg = new PrefDelegate<>(null, mode, new MaskModeReader(mode), StringPrefWriter.INSTANCE);
		showDialogOnClear = booleanPref(instance, instance, true, null, 2, null);
		useFallback = booleanPref(instance, instance, false, null, 2, null);
		version = intPref(instance, instance, 0, null, 2, null);
		statsTimeSpentSecs = longPref(instance, instance, 0L, null, 2, null);
		statsImagesChecked = longPref(instance, instance, 0L, null, 2, null);
	}

	public AppPreferences() {
		super(null, 1);
	}

	public final boolean getOnTouchDown() {
		// Index 0 is the onTouchDown reference; the value comes from the delegate on each call.
		return ((Boolean) onTouchDown.getValue(this, properties[0])).booleanValue();
	}

	public final long getStatsImagesChecked() {
		// Cast to Number rather than Long, so longValue works for whatever numeric box the
		// delegate returns.
		return ((Number) statsImagesChecked.getValue(this, properties[8])).longValue();
	}

	public final long getStatsTimeSpentSecs() {
		return ((Number) statsTimeSpentSecs.getValue(this, properties[7])).longValue();
	}

	public final void setStatsImagesChecked(long value) {
		// The long is boxed to pass through setValue; index 8 must stay paired with
		// getStatsImagesChecked.
		statsImagesChecked.setValue(this, properties[8], value);
	}

	public final void setStatsTimeSpentSecs(long value) {
		statsTimeSpentSecs.setValue(this, properties[7], value);
	}

	public final MaskMode getFloodFillAlg() {
		return (MaskMode) floodFillAlg.getValue(this, properties[3]);
	}

	public final boolean getShowDialogOnClear() {
		return ((Boolean) showDialogOnClear.getValue(this, properties[4])).booleanValue();
	}

	public final boolean getUseFallback() {
		return ((Boolean) useFallback.getValue(this, properties[5])).booleanValue();
	}

	public final void setUseFallback(boolean value) {
		useFallback.setValue(this, properties[5], value);
	}

	public final int getVersion() {
		return ((Number) version.getValue(this, properties[6])).intValue();
	}

	public final void setVersion(int value) {
		version.setValue(this, properties[6], value);
	}
}
