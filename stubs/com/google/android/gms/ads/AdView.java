package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import standin.AdStandIn;
import standin.BannerView;

/**
 * Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). A banner at its AdSize. A request with the
 * "collapsible" extra asks for a collapsible banner.
 */
public class AdView extends BannerView {
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** The stand-in serves every unit alike. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean collapsible = extras != null && extras.getString("collapsible") != null;
        load(AdStandIn.Network.ADMOB, collapsible ? "collapsible banner" : "banner",
                adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
    }

    @Override
    protected void loaded() {
        adListener.onAdLoaded();
    }

    @Override
    protected void failed(String message) {
        adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, message));
    }

    /** The stand-in never refreshes on its own, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }
}
