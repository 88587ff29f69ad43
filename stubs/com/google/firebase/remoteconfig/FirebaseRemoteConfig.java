package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config, which needs the maker's Firebase project and fetches only
 * from Google's own address. Its server is a local JSON file of string values, named by the system
 * property "firebase.remoteconfig.file". A fetch activates the file's values, or fails when the
 * property names no readable file; within the minimum fetch interval of the last fetch, it serves
 * the values that it fetched then.
 */
public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";
    private static FirebaseRemoteConfig instance;

    private long minimumFetchIntervalMillis = 12 * 60 * 60 * 1000L;
    private long lastFetchMillis = -1;
    private Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.getMinimumFetchIntervalInSeconds() * 1000;
        return Tasks.forResult(null);
    }

    /** Succeeds with true when it activated newly fetched values, false when it served the last. */
    public Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < minimumFetchIntervalMillis) {
            return Tasks.forResult(false);
        }
        String path = System.getProperty(FILE_PROPERTY);
        try {
            if (path == null) throw new FileNotFoundException(FILE_PROPERTY + " names no file");
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            activated = values;
            lastFetchMillis = now;
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Map<String, String> getAll() {
        return new HashMap<>(activated);
    }

    /** The activated value, or "" for a key that has none. */
    public String getString(String key) {
        String value = activated.get(key);
        return value != null ? value : "";
    }
}
