package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

import standin.AdStandIn;
import standin.FullScreenAd;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). Shown over the activity that it was made with. */
public class InterstitialAd extends FullScreenAd {
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
        super(context, AdStandIn.Network.YANDEX, "interstitial", false);
    }

    /** The stand-in serves every unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        requestLoad();
    }

    public boolean isLoaded() {
        return ready();
    }

    public void show() {
        open();
    }

    @Override
    protected void loaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    protected void failed(String message) {
        if (listener != null) listener.onAdFailedToLoad(new AdRequestError(message));
    }

    @Override
    public void onOpened() {
        if (listener != null) listener.onAdShown();
    }

    @Override
    public void onClosed() {
        if (listener != null) listener.onAdDismissed();
    }
}
