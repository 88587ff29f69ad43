package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import standin.AdMobFullScreenAd;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public class RewardedAd extends AdMobFullScreenAd<RewardedAd> {
    private OnUserEarnedRewardListener rewardListener;

    private RewardedAd(Context context) {
        super(context, "rewarded", true);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        // Ignores the ad unit ID and the request, which the real RewardedAd.load uses.
        new RewardedAd(context).load(callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        open(activity);
    }

    @Override
    public void onRewarded() {
        rewardListener.onUserEarnedReward(new RewardItem() {
        });
    }
}
