package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import standin.MaxFullScreenAd;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). Each call of getInstance gives a new ad for that unit. */
public class MaxRewardedAd extends MaxFullScreenAd<MaxRewardedAdListener> {
    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, MaxAdFormat.REWARDED, true);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    @Override
    public void onRewarded() {
        if (listener != null) listener.onUserRewarded(ad, new MaxReward() {
        });
    }
}
