/*
 * Singleton exposing two in-app review thresholds as longs read through delegates, plus the Remote
 * Config instance, which RemoteConfigInit builds on first access to remoteDefaults and the lazy
 * value then caches. The two getters differ only in the KProperty they pass, index 0 or 1 of
 * properties.
 */
package review;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.PropertyReference1Impl;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

@SuppressWarnings("all")
public final class ReviewConfig {
	public static final KProperty<Object>[] properties;
	public static final ReviewConfig instance;
	public static final Lazy remoteDefaults;
	public static final ReadOnlyProperty minImagesCount;
	public static final ReadOnlyProperty timeSpentBeforeShowSeconds;

	static {
		properties = new KProperty[]{
				new PropertyReference1Impl(ReviewConfig.class, "in_app_review_min_images_count", "getIn_app_review_min_images_count()J", 0),
				new PropertyReference1Impl(ReviewConfig.class, "in_app_review_time_spent_before_show_seconds", "getIn_app_review_time_spent_before_show_seconds()J", 0)
		};
		instance = new ReviewConfig();
		remoteDefaults = LazyKt.lazy(RemoteConfigInit.INSTANCE);
		minImagesCount = RemoteConfigLong.INSTANCE;
		// Both fields hold the same RemoteConfigLong object, so the property reference is all that
		// tells the two values apart.
		timeSpentBeforeShowSeconds = minImagesCount;
	}

	public final FirebaseRemoteConfig getRemoteConfig() {
		return (FirebaseRemoteConfig) remoteDefaults.getValue();
	}

	public final long getInAppReviewMinImagesCount() {
		return ((Number) minImagesCount.getValue(this, properties[0])).longValue();
	}

	public final long getInAppReviewTimeSpentBeforeShowSeconds() {
		return ((Number) timeSpentBeforeShowSeconds.getValue(this, properties[1])).longValue();
	}
}
