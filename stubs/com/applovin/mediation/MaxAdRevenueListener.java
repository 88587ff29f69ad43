package com.applovin.mediation;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
