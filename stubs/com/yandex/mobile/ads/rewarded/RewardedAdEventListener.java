package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.ImpressionData;

import standin.YandexFullScreenAd;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). */
public interface RewardedAdEventListener extends YandexFullScreenAd.EventListener {
    void onRewarded(Reward reward);

    void onAdClicked();

    void onImpression(ImpressionData impressionData);

    void onLeftApplication();

    void onReturnedToApplication();
}
