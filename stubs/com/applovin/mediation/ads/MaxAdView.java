/*
 * Fills the banner through AdStandIn rather than an ad network, and each successful load also
 * reports revenue, always 0, to the revenue listener.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import standin.AdStandIn;
import standin.BannerView;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). A banner that it fills; each load reports its impression. */
public class MaxAdView extends BannerView {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        load(AdStandIn.Network.APPLOVIN, "banner", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void loaded() {
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
        if (listener != null) listener.onAdLoaded(ad);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    }

    @Override
    protected void failed(String message) {
        if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(message));
    }
}
