package com.google.android.gms.ads;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). The answer to a full-screen ad's load. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
