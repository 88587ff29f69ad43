/*
 * Holds the ad unit ids for each network and the tracking keys as static fields; CustomActivity
 * passes three of the keys to HalaAnalytic.
 */
package com.unity3d.player;

public class HalaConfig {
    public static final boolean CONNECT_MAX_ADJUST_REVENUE = true;

    /**
     * These ids are static final String constants, so code that reads them gets the values copied
     * in at compile time, and changing one means rebuilding those readers.
     */
    public static final String ID_ADMOB_BANNER_ALLPRICE = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ID_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String ID_ADMOB_BANNER_COLLAPSIBLE = "YOUR_ADMOB_COLLAPSIBLE_BANNER_UNIT_ID";
    public static final String ID_ADMOB_INTER = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String ID_ADMOB_REWARD = "YOUR_ADMOB_REWARDED_UNIT_ID";
    public static final String ID_ADMOB_OPEN = "";

    public static final String ID_APPLOVIN_BANNER_ALLPRICE = "YOUR_APPLOVIN_BANNER_UNIT_ID";
    public static final String ID_APPLOVIN_BANNER = "YOUR_APPLOVIN_BANNER_UNIT_ID";
    public static final String ID_APPLOVIN_INTER = "YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID";
    public static final String ID_APPLOVIN_REWARD = "YOUR_APPLOVIN_REWARDED_UNIT_ID";
    public static final String ID_APPLOVIN_OPEN = "";

    public static final String ID_YANDEX_BANNER_ALLPRICE = "YOUR_YANDEX_BANNER_UNIT_ID";
    public static final String ID_YANDEX_BANNER = "YOUR_YANDEX_BANNER_UNIT_ID";
    public static final String ID_YANDEX_INTER = "YOUR_YANDEX_INTERSTITIAL_UNIT_ID";
    public static final String ID_YANDEX_REWARD = "YOUR_YANDEX_REWARDED_UNIT_ID";

    // Key to track
    public static String KOCHAVA_APPGUIID = "YOUR_KOCHAVA_APP_GUID";
    /**
     * Unlike the ids, these keys are not final and can be reassigned at run time, but
     * CustomActivity reads them only once, in onCreate, while it configures the HalaBuilder.
     */
    public static String APPMETRICA_APIKEY = "YOUR_APPMETRICA_API_KEY";
    public static String ADJUST_ID = "YOUR_ADJUST_APP_TOKEN";

    // AppsFlyerDev App key
    public static String APPSFLYER_DEVKEY = "YOUR_APPSFLYER_DEV_KEY";
}
