package analytics2;

import com.microsoft.appcenter.analytics.Analytics;

import com.microsoft.appcenter.ingestion.models.one.PartAUtils;
import com.microsoft.appcenter.utils.storage.SharedPreferencesManager;

@SuppressWarnings("unused")
public class Feature {
  public final String fileName;
  public final FeatureListener listener;
  public final Feature parent;

	public Feature(String fileName, Feature parent) {
		this.fileName = fileName;
    this.parent = parent;
    listener = new FeatureListener(this);
	}

	// Enabled only when every ancestor and this feature are enabled.
	public boolean isEnabled() {
		boolean value = true;
		Feature target;
		checkParents:
		{
			// The loop stops at the first ancestor missing from storage. The feature's own storage
			// check then runs only if every ancestor passed.
			for (target = this.parent; target != null; target = target.parent) {
				if (!target.existsInStorage()) {
					value = false;
					break checkParents;
				}
			}
		}
		return value && this.existsInStorage();
	}

	/**
	 * The path checked is the Analytics instance's enabled-preference key ("enabled_" plus its
	 * service name), then a slash, then fileName passed through PartAUtils.getTargetKey.
	 */
	public final boolean existsInStorage() {
		String prefix = "enabled_" + Analytics.getInstance().getServiceName() + "/";
		return SharedPreferencesManager.getBoolean(prefix + PartAUtils.getTargetKey(this.fileName), true);
	}
}
