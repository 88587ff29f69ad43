package com.applovin.sdk;

/** Stand-in for AppLovin MAX (ad services are not rebuilt here; see standin.AdStandIn). */
public class AppLovinSdkConfiguration {
}
