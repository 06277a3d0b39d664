// Stand-in for Firebase Remote Config: no config server here, so nothing is fetched and the XML defaults answer.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Context context;
    public FirebaseRemoteConfigSettings settings;
    /** Activated values and defaults. */
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /**
     * One instance per application. No Context is passed in, so the one the framework holds for
     * this process is asked for; it is set before Application.onCreate.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (instance == null || instance.context != application) {
            instance = new FirebaseRemoteConfig(application);
        }
        return instance;
    }

    /**
     * Only stored and never read in this stub; the library returns a Task and applies the fetch
     * interval to later fetches.
     */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Replaces the defaults with the entries of an XML resource:
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     */
    public void setDefaultsAsync(int resourceId) {
        // Applied at once with nothing returned in this stub, where the library returns a Task.
        Map<String, String> defaults = new HashMap<String, String>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName())) {
                        if (key != null) {
                            defaults.put(key, value);
                        }
                        key = null;
                        value = "";
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Cannot read the defaults", e);
        }
        getHandler.defaultConfigsCache = defaults;
    }

    /** Completes at once: with no server nothing new is activated, so the result is false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }
}
