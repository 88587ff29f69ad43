package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import standin.AdMobFullScreenAd;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public class InterstitialAd extends AdMobFullScreenAd<InterstitialAd> {
    private InterstitialAd(Context context) {
        super(context, "interstitial", false);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Ignores the ad unit ID and the request, which the real load uses.
        new InterstitialAd(context).load(callback);
    }

    public void show(Activity activity) {
        open(activity);
    }
}
