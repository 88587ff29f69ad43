package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

import standin.MaxFullScreenAd;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). */
public class MaxInterstitialAd extends MaxFullScreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity, MaxAdFormat.INTERSTITIAL, false);
    }
}
