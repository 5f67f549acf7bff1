/*
 * Builds SharedPreferences-backed property delegates for preference objects. Each static factory
 * decodes the default-argument mask into a key (null meaning the property name) and a default,
 * then pairs them with the typed get and put calls. The delegates read preferences from the owning
 * instance on every access, so preferences must be set before any property is used.
 */
package config;

import android.content.SharedPreferences;

/**
 * Base of the app's preference objects: App sets name (blank means
 * the default SharedPreferences) and preferences, and each property is a PrefDelegate keyed by its
 * property name unless a key is given. The static *Pref methods take Kotlin's default-argument form
 * (owner, model, default, key, mask, marker): mask bit 1 means the default was not given, bit 2 the key.
 */
public abstract class AnalyticsConfig {
    public String name;
    public SharedPreferences preferences;

    protected AnalyticsConfig(String name, int mask) {
        // Bit 1 set means no name was passed, so mask 1 with "x" leaves name null.
        this.name = (mask & 1) != 0 ? null : name;
    }

    public static PrefDelegate<Boolean> booleanPref(Object owner, AnalyticsConfig model, boolean defaultValue, String key, int mask, Object marker) {
        // Mask 3 gives a null key and default false; mask 2 with default true keeps true and keys
        // by property name.
        return new PrefDelegate<>((mask & 2) != 0 ? null : key, (mask & 1) != 0 ? false : defaultValue,
                (prefs, k, def) -> prefs.getBoolean(k, def), (editor, k, value) -> editor.putBoolean(k, value));
    }

    public static PrefDelegate<Integer> intPref(Object owner, AnalyticsConfig model, int defaultValue, String key, int mask, Object marker) {
        return new PrefDelegate<>((mask & 2) != 0 ? null : key, (mask & 1) != 0 ? 0 : defaultValue,
                (prefs, k, def) -> prefs.getInt(k, def), (editor, k, value) -> editor.putInt(k, value));
    }

    public static PrefDelegate<Long> longPref(Object owner, AnalyticsConfig model, long defaultValue, String key, int mask, Object marker) {
        return new PrefDelegate<>((mask & 2) != 0 ? null : key, (mask & 1) != 0 ? 0L : defaultValue,
                (prefs, k, def) -> prefs.getLong(k, def), (editor, k, value) -> editor.putLong(k, value));
    }
}
