package analytics2;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.Objects;

import com.microsoft.appcenter.AbstractAppCenterService;
import com.microsoft.appcenter.channel.Channel;
import com.microsoft.appcenter.channel.DefaultChannel;

/**
 * When run, hands the feature's listener to the analytics channel through its addListener method.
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
		// App Center keeps the channel in a protected field with no public getter.
		Channel channel = (Channel) channelOf(analytics);
		// Throws NullPointerException for a null feature before its listener is read.
		Objects.requireNonNull(feature);
		FeatureListener listener = feature.listener;
		((DefaultChannel) channel).addListener(listener);
	}

	static Object channelOf(Analytics analytics) {
		try {
			java.lang.reflect.Field field = AbstractAppCenterService.class.getDeclaredField("mChannel");
			field.setAccessible(true);
			return field.get(analytics);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
