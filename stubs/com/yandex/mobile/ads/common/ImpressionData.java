package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). */
public interface ImpressionData {
}
