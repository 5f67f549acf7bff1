package review;

import lang.types.d_2;

import r6.o_2;

import s6.a_2;

import w6.g_2;

@SuppressWarnings("all")
public final class ReviewConfig {
	public static final g_2<Object>[] properties;
	public static final ReviewConfig instance;
	public static final d_2 remoteDefaults;
	public static final a_2 minImagesCount;
	public static final a_2 timeSpentBeforeShowSeconds;

	static {
		// Index 0 is read by getInAppReviewMinImagesCount and index 1 by
		// getInAppReviewTimeSpentBeforeShowSeconds, so keep this order.
		properties = new g_2[]{
				new o_2(ReviewConfig.class, "in_app_review_min_images_count", "getIn_app_review_min_images_count()J", 0),
				new o_2(ReviewConfig.class, "in_app_review_time_spent_before_show_seconds", "getIn_app_review_time_spent_before_show_seconds()J", 0)
		};
		instance = new ReviewConfig();
		remoteDefaults = y2.a_2.s(RemoteConfigInit.INSTANCE);
		minImagesCount = c2.b_2.N;
		// This shares one delegate object with minImagesCount. The property passed by each getter
		// is the only thing that tells the two values apart.
		timeSpentBeforeShowSeconds = minImagesCount;
	}

	public final long getInAppReviewMinImagesCount() {
		return ((Number) ((c2.b_2) minImagesCount).b(this, properties[0])).longValue();
	}

	public final long getInAppReviewTimeSpentBeforeShowSeconds() {
		return ((Number) ((c2.b_2) timeSpentBeforeShowSeconds).b(this, properties[1])).longValue();
	}
}
