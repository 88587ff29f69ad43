package com.yandex.metrica;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for YandexMetrica (AppMetrica). The served library throws from reportEvent until
 * AppMetrica is activated, which only the maker's HalaAnalytic would do. This one writes each
 * event with its parameters to the log under the tag "YandexMetrica".
 */
public class YandexMetrica {
    public static final String LOG_TAG = "YandexMetrica";

    public static void reportEvent(String eventName) {
        Log.i(LOG_TAG, "event " + eventName);
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i(LOG_TAG, "event " + eventName + " " + new TreeMap<>(attributes));
    }
}
