/*
 * Turns Kotlin property access on an AnalyticsConfig into SharedPreferences calls. Every get reads
 * preferences with the resolved key and default, and every set opens an editor, runs the typed put
 * and applies it. Nothing is cached, so a value changed elsewhere shows on the next read.
 */
package config;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function3;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * One stored preference of an AnalyticsConfig: read with getter
 * from the owner's preferences under key (the property name when key is null), written with setter
 * and applied.
 */
public final class PrefDelegate<T> implements ReadWriteProperty<Object, T> {
    private final String key;
    private final T defaultValue;
    private final Function3<SharedPreferences, String, T, T> getter;
    private final Function3<SharedPreferences.Editor, String, T, SharedPreferences.Editor> setter;

    public PrefDelegate(String key, T defaultValue, Function3<SharedPreferences, String, T, T> getter,
                        Function3<SharedPreferences.Editor, String, T, SharedPreferences.Editor> setter) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.getter = getter;
        this.setter = setter;
    }

    /**
     * A key passed in wins; otherwise a property named count is stored under "count".
     */
    private String keyFor(KProperty<?> property) {
        return key != null ? key : property.getName();
    }

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        return getter.invoke(((AnalyticsConfig) thisRef).preferences, keyFor(property), defaultValue);
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        SharedPreferences.Editor editor = ((AnalyticsConfig) thisRef).preferences.edit();
        setter.invoke(editor, keyFor(property), value);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // already sees the new value.
        editor.apply();
    }
}
