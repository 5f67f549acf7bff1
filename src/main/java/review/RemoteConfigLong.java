/*
 * Reads the value on every access with FirebaseRemoteConfig.getLong, keyed by the property's name.
 * The key must match the Kotlin property name exactly, and nothing is cached here.
 */
package review;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * A long read from ReviewConfig's remote config under the property's name; one instance serves
 * every such property.
 */
public final class RemoteConfigLong implements ReadOnlyProperty<Object, Long> {
	public static final RemoteConfigLong INSTANCE = new RemoteConfigLong();

	@Override
	public Long getValue(Object thisRef, KProperty<?> property) {
		return ((FirebaseRemoteConfig) ReviewConfig.remoteDefaults.getValue()).getLong(property.getName());
	}
}
