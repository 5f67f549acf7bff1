package analytics2;

import android.content.Context;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.Objects;

import j5.b_2;
import j5.c;

/**
 * When run, hands the feature's listener to the analytics channel through its b method.
 */
public class ChannelTask implements Runnable {
  public final Analytics analytics;
  public final Feature feature;

	public ChannelTask(Analytics analytics, Feature feature) {
		this.analytics = analytics;
		this.feature = feature;
	}

  @Override
  public void run() {
		Feature feature = this.feature;
		Analytics analytics = this.analytics;
		Context context = analytics.s;
		b_2 channel = analytics.n;
		// Throws NullPointerException for a null feature before its listener is read.
		Objects.requireNonNull(feature);
		FeatureListener listener = feature.listener;
		((c) channel).b(listener);
	}
}
