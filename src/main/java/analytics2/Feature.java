package analytics2;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;

import s5.j_2;
import z5.d_2;

@SuppressWarnings("unused")
public class Feature {
  public final String fileName;
  public final FeatureListener listener;
  public final Feature parent;

	public Feature(String fileName, Feature parent) {
		new HashMap<>();
		this.fileName = fileName;
    this.parent = null;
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
	 * The path checked is the Analytics instance's k() value, then a slash, then fileName passed
	 * through j_2.a.
	 */
	public final boolean existsInStorage() {
		String prefix = Analytics.getInstance().k() + "/";
		return d_2.a(prefix + j_2.a(this.fileName), true);
	}
}
