// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (not served): keeps the defaults the app
// sets; fetchAndActivate activates the values "published" in the JSON file named by system property
// "stubs.remoteconfig", with every ${server} in them replaced by system property "stubs.server".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Published values file: a JSON object {"key":"string value",...}; non-string values are taken as
 * their text. With "stubs.remoteconfig" unset nothing is published, so the defaults stay.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private volatile Map<String, String> defaults = Collections.emptyMap();
    private volatile Map<String, String> active = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are ignored, so no minimum fetch interval throttles fetchAndActivate as in
        // Firebase.
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; each value is kept as its text (byte[] as UTF-8). */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof byte[]
                    ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value));
        }
        this.defaults = values;
        return Tasks.forResult(null);
    }

    /**
     * Reads the published values now and makes them the active ones. The task's result is true when
     * this changed the active values, false when they were already active.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> published;
        try {
            // Reads the file synchronously on the caller's thread; Firebase fetches over the
            // network in the background.
            published = readPublished();
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        boolean changed = !published.equals(active);
        active = published;
        return Tasks.forResult(changed);
    }

    /** The active value of the key, else its default, else "". */
    public String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    private static Map<String, String> readPublished() throws IOException, JSONException {
        Map<String, String> values = new HashMap<>();
        String path = System.getProperty("stubs.remoteconfig");
        if (path == null || path.isEmpty()) {
            return values;
        }
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        String server = System.getProperty("stubs.server");
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = json.getString(key);
            values.put(key, server == null ? value : value.replace("${server}", server));
        }
        return values;
    }
}
