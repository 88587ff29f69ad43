package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

import standin.AdMobFullScreenAd;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). */
public class AppOpenAd extends AdMobFullScreenAd<AppOpenAd> {
    private AppOpenAd(Context context) {
        super(context, "app open", false);
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // Ignores the ad unit ID and the request, which the real AppOpenAd.load uses to fetch an
        // ad.
        new AppOpenAd(context).load(callback);
    }

    public void show(Activity activity) {
        open(activity);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
