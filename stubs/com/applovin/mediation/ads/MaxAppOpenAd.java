package com.applovin.mediation.ads;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). The project only names this type; its open ads run through MaxInterstitialAd. */
public class MaxAppOpenAd {
}
