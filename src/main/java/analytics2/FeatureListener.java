/*
 * Channel listener bound to one Feature: for each log the channel prepares, it decides whether the
 * log belongs to its owner and, if so, reads the log's app extension and walks the owner's
 * ancestors. A match needs a CommonSchemaLog tagged with the owner object itself and an enabled
 * owner chain, which Feature.isEnabled reads from shared preferences.
 */
package analytics2;

import java.util.Objects;

import com.microsoft.appcenter.channel.AbstractChannelListener;
import com.microsoft.appcenter.ingestion.models.one.CommonSchemaLog;

@SuppressWarnings("unused")
public class FeatureListener extends AbstractChannelListener {

  public final Feature owner;

	public FeatureListener(Feature owner) {
		this.owner = owner;
	}

	/**
	 * Only CommonSchemaLog logs can match. Any other log type, a different source or a disabled owner chain
	 * skips the block below.
	 */
	@Override
	public void onPreparingLog(com.microsoft.appcenter.ingestion.models.Log log, String name) {
    boolean matches;
    check:
    {
      if (log instanceof CommonSchemaLog) {
        Object source = log.getTag();
        Feature owner = this.owner;
        // Identity comparison, so the tag must be this exact Feature object; isEnabled, which
        // reads preferences, runs only once the tag matches.
        if ((source == owner) && owner.isEnabled()) {
          matches = true;
          break check;
        }
      }
      matches = false;
    }
    if (matches) {
      // getExt() is dereferenced directly, so a matching log must carry an extension.
      com.microsoft.appcenter.ingestion.models.one.AppExtension data = ((CommonSchemaLog) log).getExt().getApp();
      Feature current;
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
      for (current = this.owner.parent; current != null; current = current.parent) {
        FeatureListener listener = current.listener;
        Objects.requireNonNull(listener);
      }
    }
	}

}
