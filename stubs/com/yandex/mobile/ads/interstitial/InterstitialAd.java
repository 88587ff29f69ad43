package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import standin.YandexFullScreenAd;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). */
public class InterstitialAd extends YandexFullScreenAd<InterstitialAdEventListener> {
    public InterstitialAd(Context context) {
        super(context, "interstitial", false);
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }
}
