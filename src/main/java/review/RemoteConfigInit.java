package review;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import b1.p_2;

import b5.h_2;
import b5.k_2;

import i3.j_2;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import r6.i_2;

import q6.a_2;

import ross.coloring.R;

@SuppressWarnings("all")
public final class RemoteConfigInit extends i_2 implements a_2 {
	public static final RemoteConfigInit INSTANCE = new RemoteConfigInit();

	public RemoteConfigInit() {
		super(0);
	}

	@Override
	public Object a() {
		s3.c firebaseApp = s3.c.b();
		firebaseApp.a();
		b5.c remoteConfig = ((k_2) firebaseApp.d.b(k_2.class)).c();
		p_2.k(remoteConfig, "FirebaseRemoteConfig.getInstance()");
		h_2.b_2 settingsBuilder = new h_2.b_2();
		settingsBuilder.a = 3600L;
		h_2 settings = new h_2(settingsBuilder, null);
		j_2.b(remoteConfig.c, new b5.b_2(remoteConfig, settings, 0));
		Context context = remoteConfig.a;
		HashMap defaults = new HashMap();

		try {
			Resources resources = context.getResources();
			// With null resources the defaults map stays empty, and an empty container is still
			// set below.
			if (resources == null) {
				Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
			} else {
				XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
				int eventType = parser.getEventType();
				String tag = null;
				String key = null;
				String value = null;
				// Event types: 1 end of document, 2 start tag, 3 end tag, 4 text
				for (; eventType != 1; eventType = parser.next()) {
					if (eventType == 2) {
						tag = parser.getName();
					} else if (eventType == 3) {
						if (parser.getName().equals("entry")) {
							// An entry needs both a key and a value, or it is dropped with a
							// warning. A repeated key overwrites the earlier value.
							if (key != null && value != null) {
								defaults.put(key, value);
							} else {
								Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
							}
							// These are cleared after each entry so a key or value never carries
							// into the next entry.
							key = null;
							value = null;
						}
						// Text that follows an end tag is skipped until the next start tag sets
						// tag again.
						tag = null;
					} else if (eventType == 4 && tag != null) {
						// Hash codes of "key" and "value"
						int hashCode = tag.hashCode();
						int kind;
						// equals still runs after a hash match, since other strings can share
						// these hash codes.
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
			// Parse errors keep every entry stored before the failure.
			Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
		} catch (IOException e) {
			Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
		}

		c5.d_2 container;
		try {
			Date unusedTime = c5.d_2.f;
			new JSONObject();
			Date fetchTime = c5.d_2.f;
			JSONArray emptyArray = new JSONArray();
			JSONObject emptyObject = new JSONObject();
			// Every value comes from parser text, so all defaults are strings in this object.
			JSONObject values = new JSONObject(defaults);
			container = new c5.d_2(values, fetchTime, emptyArray, emptyObject);
		} catch (JSONException e) {
			Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
			// On this path no defaults are set, but the configured instance is still returned.
			j_2.d(null);
			return remoteConfig;
		}

		remoteConfig.f.c(container).m(c2.b_2.L);
		return remoteConfig;
	}
}
