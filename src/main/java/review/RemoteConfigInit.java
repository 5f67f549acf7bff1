/*
 * Initializer run through ReviewConfig's lazy value: it configures the Firebase Remote Config
 * singleton, fills a map from the remote_config_defaults XML resource, installs that map as
 * defaults and returns the singleton. Parse and IO errors are logged, and whatever entries were
 * read before the error are still installed.
 */
package review;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import ross.coloring.R;

@SuppressWarnings("all")
public final class RemoteConfigInit extends Lambda implements Function0 {
	public static final RemoteConfigInit INSTANCE = new RemoteConfigInit();

	public RemoteConfigInit() {
		super(0);
	}

	@Override
	public Object invoke() {
		FirebaseApp firebaseApp = FirebaseApp.getInstance();
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		Intrinsics.checkNotNullExpressionValue(remoteConfig, "FirebaseRemoteConfig.getInstance()");
		FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
		// 3600 seconds is one hour, the shortest time allowed between fetches from the backend.
		settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
		FirebaseRemoteConfigSettings settings = settingsBuilder.build();
		// Neither this task nor setDefaultsAsync is awaited, so the returned instance may not yet
		// carry these settings.
		remoteConfig.setConfigSettingsAsync(settings);
		Context context = firebaseApp.getApplicationContext();
		HashMap defaults = new HashMap();

		try {
			Resources resources = context.getResources();
			// With null resources the defaults map stays empty, and an empty map is still set as
			// the defaults below.
			if (resources == null) {
				Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
			} else {
				XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
				int eventType = parser.getEventType();
				String tag = null;
				String key = null;
				String value = null;
				// tag tracks the current start tag and is cleared at every end tag, so text
				// between elements is skipped. For <entry><key>k</key><value>v</value></entry>,
				// text k sets key, text v sets value, and the entry end tag puts k to v.
				for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						tag = parser.getName();
					} else if (eventType == XmlPullParser.END_TAG) {
						if (parser.getName().equals("entry")) {
							if (key != null && value != null) {
								defaults.put(key, value);
							} else {
								Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
							}
							// Reset after each entry so a half-filled entry cannot pair with the
							// next one; a repeated key overwrites the earlier value in the map.
							key = null;
							value = null;
						}
						tag = null;
					} else if (eventType == XmlPullParser.TEXT && tag != null) {
						// Hash codes of "key" and "value"
						int hashCode = tag.hashCode();
						int kind;
						// The equals checks confirm the match after the hash test; text under any
						// other tag is logged and dropped.
						if (hashCode != 106079) {
							if (hashCode == 111972721 && tag.equals("value")) {
								kind = 1;
							} else {
								kind = -1;
							}
						} else if (tag.equals("key")) {
							kind = 0;
						} else {
							kind = -1;
						}
						if (kind == 0) {
							key = parser.getText();
						} else if (kind == 1) {
							value = parser.getText();
						} else {
							Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
						}
					}
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
		} catch (IOException e) {
			Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
		}

		// Every value comes from parser text, so all defaults are strings.
		remoteConfig.setDefaultsAsync(defaults);
		return remoteConfig;
	}
}
