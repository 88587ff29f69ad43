package com.applovin.mediation;

import standin.AdStandIn;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). A stand-in earns nothing, so its revenue is 0. */
public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return AdStandIn.Network.APPLOVIN.label;
    }

    public double getRevenue() {
        return 0;
    }

    @Override
    public String toString() {
        return "MaxAd{" + format.getLabel() + ", " + adUnitId + "}";
    }
}
