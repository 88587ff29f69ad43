package com.applovin.mediation;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
