package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import standin.AdStandIn;

/**
 * Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). A banner: until loaded it shows nothing of
 * its own; loaded, the AppLovin placeholder fills it and the impression is reported.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed = false;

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
        AdStandIn.load(getContext(), new AdStandIn.LoadListener() {
            @Override
            public void onLoaded() {
                if (destroyed) return;
                AdStandIn.fill(MaxAdView.this, AdStandIn.Network.APPLOVIN, "banner",
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
                if (listener != null) listener.onAdLoaded(ad);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }

            @Override
            public void onFailed(String message) {
                if (!destroyed && listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(message));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
