package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Analytics, which needs the maker's Firebase project: it writes each event
 * with its parameters, and each user property, to the log under the tag "FirebaseAnalytics".
 */
public class FirebaseAnalytics {
    public static final String LOG_TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        }
        Log.i(LOG_TAG, "event " + name + " " + values);
    }

    public void setUserProperty(String name, String value) {
        Log.i(LOG_TAG, "user property " + name + "=" + value);
    }
}
