package com.yandex.mobile.ads.common;

import android.content.Context;

import standin.AdStandIn;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). Initialization completes later on the main looper. */
public class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
        AdStandIn.later(listener::onInitializationCompleted);
    }
}
