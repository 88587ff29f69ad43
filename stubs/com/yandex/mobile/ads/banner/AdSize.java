package com.yandex.mobile.ads.banner;

/** Stand-in for Yandex Mobile Ads (ad services are not rebuilt here; see standin.AdStandIn). A banner's size in dp. */
public class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
