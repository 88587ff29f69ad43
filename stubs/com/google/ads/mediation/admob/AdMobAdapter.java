package com.google.ads.mediation.admob;

/** Stand-in for AdMob (ad services are not rebuilt here; see standin.AdStandIn). Names the adapter whose network extras an AdRequest carries. */
public class AdMobAdapter {
}
