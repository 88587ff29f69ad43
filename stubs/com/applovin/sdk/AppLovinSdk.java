package com.applovin.sdk;

import android.content.Context;

import standin.AdStandIn;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). Initialization completes later on the main looper. */
public class AppLovinSdk {
    private static AppLovinSdk instance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    /** The stand-in mediates nothing, so the provider changes nothing. */
    public void setMediationProvider(String mediationProvider) {
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        AdStandIn.later(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
