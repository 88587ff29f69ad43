package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

import standin.AdStandIn;

/**
 * Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). A banner: until loaded it shows nothing of
 * its own; loaded, the Yandex placeholder at its size.
 */
public class BannerAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;
    private boolean destroyed = false;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdStandIn.load(getContext(), new AdStandIn.LoadListener() {
            @Override
            public void onLoaded() {
                if (destroyed) return;
                float density = getResources().getDisplayMetrics().density;
                AdStandIn.fill(BannerAdView.this, AdStandIn.Network.YANDEX, "banner",
                        Math.round(adSize.width * density), Math.round(adSize.height * density));
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onFailed(String message) {
                if (!destroyed && listener != null) listener.onAdFailedToLoad(new AdRequestError(message));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
