package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
