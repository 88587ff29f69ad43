package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import standin.YandexFullScreenAd;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). */
public class RewardedAd extends YandexFullScreenAd<RewardedAdEventListener> {
    public RewardedAd(Context context) {
        super(context, "rewarded", true);
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewarded() {
        if (listener != null) listener.onRewarded(new Reward() {
        });
    }
}
