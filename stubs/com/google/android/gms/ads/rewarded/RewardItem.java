package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public interface RewardItem {
}
