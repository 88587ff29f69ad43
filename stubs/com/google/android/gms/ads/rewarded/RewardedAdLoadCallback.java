package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
