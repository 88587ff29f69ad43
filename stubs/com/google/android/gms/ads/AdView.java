package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;

import standin.AdStandIn;

/**
 * Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). A banner: until loaded it shows nothing of its
 * own; loaded, the AdMob placeholder at its size. A request with the "collapsible" extra asks for
 * a collapsible banner.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed = false;

    public AdView(Context context) {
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

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        android.os.Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        final String format = extras != null && extras.getString("collapsible") != null
                ? "collapsible banner" : "banner";
        AdStandIn.load(getContext(), new AdStandIn.LoadListener() {
            @Override
            public void onLoaded() {
                if (destroyed) return;
                AdStandIn.fill(AdView.this, AdStandIn.Network.ADMOB, format,
                        adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
                adListener.onAdLoaded();
            }

            @Override
            public void onFailed(String message) {
                if (destroyed) return;
                adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, message));
            }
        });
    }

    /** The stand-in never refreshes on its own, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
