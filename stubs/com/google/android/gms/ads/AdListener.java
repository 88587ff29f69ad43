package com.google.android.gms.ads;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). A banner's events. */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
