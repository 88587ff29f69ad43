package com.hala.halaanalytic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for HalaAnalytic, the maker's own analytics library, which no registry serves. It keeps
 * its config and the callback; each moment that it tracks (session start, resume, pause,
 * interstitial shown, rewarded shown) reaches the app through HalaCallback.onLog under its own
 * event name, and a started session sets the session count through onSetProperty.
 */
public class HalaAnalytic {
    public static final String EVENT_SESSION_START = "hala_session_start";
    public static final String EVENT_RESUME = "hala_resume";
    public static final String EVENT_PAUSE = "hala_pause";
    public static final String EVENT_SHOW_INTER = "hala_show_inter";
    public static final String EVENT_SHOW_REWARD = "hala_show_reward";
    public static final String PROPERTY_SESSION_COUNT = "hala_session_count";

    private static HalaAnalytic session;

    private final Application application;
    private final Map<String, String> config;
    private final HalaCallback callback;

    public interface HalaCallback {
        void onLog(String name);

        void onSetProperty(String property, String value);
    }

    public static class HalaBuilder {
        private final Application application;
        private final Map<String, String> config = new HashMap<>();

        public HalaBuilder(Application application) {
            this.application = application;
        }

        public HalaBuilder addConfig(String key, String value) {
            config.put(key, value);
            return this;
        }

        public HalaAnalytic build(HalaCallback callback) {
            return new HalaAnalytic(application, config, callback);
        }
    }

    private HalaAnalytic(Application application, Map<String, String> config, HalaCallback callback) {
        this.application = application;
        this.config = config;
        this.callback = callback;
    }

    public void startSession() {
        session = this;
        Log.i("HalaAnalytic", "session started with the keys of " + config.keySet());
        SharedPreferences prefs = application.getSharedPreferences("hala_analytic", Context.MODE_PRIVATE);
        int count = prefs.getInt("sessions", 0) + 1;
        prefs.edit().putInt("sessions", count).apply();
        callback.onLog(EVENT_SESSION_START);
        callback.onSetProperty(PROPERTY_SESSION_COUNT, String.valueOf(count));
    }

    public static void onResume() {
        track(EVENT_RESUME);
    }

    public static void onPause() {
        track(EVENT_PAUSE);
    }

    public static void onShowInter() {
        track(EVENT_SHOW_INTER);
    }

    public static void onShowReward() {
        track(EVENT_SHOW_REWARD);
    }

    private static void track(String name) {
        if (session != null) session.callback.onLog(name);
    }
}
