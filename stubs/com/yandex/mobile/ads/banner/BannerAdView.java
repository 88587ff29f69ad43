package com.yandex.mobile.ads.banner;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

import standin.AdStandIn;
import standin.BannerView;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). A banner at its AdSize. */
public class BannerAdView extends BannerView {
    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** The stand-in serves every unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        load(AdStandIn.Network.YANDEX, "banner", Math.round(adSize.width * density), Math.round(adSize.height * density));
    }

    /**
     * Only onAdLoaded or onAdFailedToLoad ever reaches the listener in this stub; the real view
     * also reports clicks and impressions.
     */
    @Override
    protected void loaded() {
        if (listener != null) listener.onAdLoaded();
    }

    @Override
    protected void failed(String message) {
        if (listener != null) listener.onAdFailedToLoad(new AdRequestError(message));
    }
}
