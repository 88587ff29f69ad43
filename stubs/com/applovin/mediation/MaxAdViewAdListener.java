package com.applovin.mediation;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
