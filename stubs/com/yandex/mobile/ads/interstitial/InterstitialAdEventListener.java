package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.ImpressionData;

import standin.YandexFullScreenAd;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). */
public interface InterstitialAdEventListener extends YandexFullScreenAd.EventListener {
    void onAdClicked();

    void onImpression(ImpressionData impressionData);

    void onLeftApplication();

    void onReturnedToApplication();
}
