/*
 * Drives CustomActivity's ad calls as Unity would. idle() moves the main looper's clock so that
 * debounces, retries and reload timers run. The outcome is read from AdManager's per-network
 * banner containers, from the latest full-screen dialog, and from log lines under the Firebase
 * tag, the "abc" tag and Unity's tag. Timings are checked with two idle() calls, one just before
 * and one just after the moment the code is expected to act. In each test, offline() must run
 * before online(), since online() restores what offline() saved.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The ads, as Unity drives them through CustomActivity; with no Remote Config all is on AppLovin. */
public class AdsTest extends HostTest {
    /**
     * Set only by offline(); if online() runs first, this is null and the device stays without a
     * network.
     */
    private NetworkInfo network;

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        network = cm.getActiveNetworkInfo();
        // A null active network is the no-connection state these tests rely on; MAX loads then
        // fail, and their failure message shows in a toast.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** The text on the shown network's banner, or "" while it shows nothing of its own. */
    private String banner() {
        // Each child of AdManager is one network's container, and the first visible one that holds
        // a banner view decides the result. That view's first child is the TextView with the
        // label, and an empty view, as after a failed load, gives "".
        for (int i = 0; i < adManager().getChildCount(); i++) {
            ViewGroup container = (ViewGroup) adManager().getChildAt(i);
            if (container.getVisibility() == View.VISIBLE && container.getChildCount() > 0) {
                ViewGroup view = (ViewGroup) container.getChildAt(0);
                return view.getChildCount() > 0 ? ((TextView) view.getChildAt(0)).getText().toString() : "";
            }
        }
        return "";
    }

    /** The text on the full-screen ad that is open, or null. */
    private static String adOnScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        // A full-screen ad opens as a dialog whose layout has the label TextView at index 0 and,
        // at index 1, the Close button that closeAd() clicks.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    private static String events() {
        // The lines are joined so that contains() and split() can search all the events at once.
        return String.join("\n", logs(FirebaseAnalytics.LOG_TAG));
    }

    @Test
    public void switchingLoadsEachFormatsNetworkAfterTheDebounce() throws Exception {
        start();
        activity.showBanner();
        // All three formats are switched together. At 150 ms the banner is still AppLovin, but by
        // 1150 ms it is AdMob, so the switch lands after a debounce between those two times.
        activity.switchBannerTo(1);
        activity.switchInterTo(2);
        activity.switchRewardTo(7);
        idle(150);
        assertEquals("AppLovin banner", banner());
        idle(1000);
        assertEquals("AdMob banner", banner());
        assertEquals(AdManager.ADS_YANDEX, adManager().getCurrentInterType());
        assertTrue(activity.canShowInterstitial());
        assertEquals(AdManager.ADS_ADMOB, adManager().getCurrentRewardType());
        assertTrue(activity.canShowRewardedVideo());
    }

    @Test
    public void yandexBannerReloadsEachMinuteButNotWhilePaused() throws Exception {
        start();
        // AdManager stays GONE until showBanner(), and it only becomes visible once the looper
        // runs, hence idle(0).
        assertEquals(View.GONE, adManager().getVisibility());
        activity.showBanner();
        idle(0);
        assertEquals(View.VISIBLE, adManager().getVisibility());
        activity.switchBannerTo(2);
        idle(1000);
        assertEquals("Yandex banner", banner());
        // The count of "yandex load ads" lines rises by one per minute only while the activity is
        // resumed. While it is paused, the minute tick logs that it skipped the load instead.
        idle(60 * 1000);
        assertEquals(1, Collections.frequency(logs("abc"), "yandex load ads"));
        controller.pause();
        idle(60 * 1000);
        assertEquals(1, Collections.frequency(logs("abc"), "yandex load ads"));
        assertTrue(logs("abc").contains("yandex not load ads when pause"));
        controller.resume();
        idle(60 * 1000);
        assertEquals(2, Collections.frequency(logs("abc"), "yandex load ads"));
    }

    @Test
    public void collapsibleBannerIsAskedOfAdMobOnly() throws Exception {
        start();
        activity.showBanner();
        // Asked while AppLovin holds the banner, the request changes nothing; asked again after
        // the switch to AdMob, it gives the collapsible banner.
        activity.requestCollapsibleBanner();
        idle(1000);
        assertEquals("AppLovin banner", banner());
        activity.switchBannerTo(1);
        idle(1000);
        activity.requestCollapsibleBanner();
        idle(1000);
        assertEquals("AdMob collapsible banner", banner());
    }

    @Test
    public void failedMaxLoadsRetryAndFallBackToAdMob() throws Exception {
        // Going offline before start() makes the start-up MAX loads fail. Once back online, the
        // interstitial is still missing at 28 s and ready by 30 s, and by then the banner has
        // moved to AdMob.
        offline();
        start();
        activity.showBanner();
        assertEquals("onAdLoadFailed No network connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.canShowInterstitial());
        online();
        idle(28 * 1000);
        assertFalse(activity.canShowInterstitial());
        idle(2 * 1000);
        assertTrue(activity.canShowInterstitial());
        assertEquals(AdManager.ADS_ADMOB, adManager().getCurrentBannerType());
        assertEquals("AdMob banner", banner());
        // The rewarded ad is still missing at 30 s and ready by 60 s.
        assertFalse(activity.canShowRewardedVideo());
        idle(30 * 1000);
        assertTrue(activity.canShowRewardedVideo());
    }

    @Test
    public void failedAdMobBannerRetriesAfterAMinute() throws Exception {
        start();
        activity.showBanner();
        // The network goes off only after start(), so the AppLovin banner has loaded and only the
        // AdMob load fails. The banner then reads "" until a retry that lands between 59 and 61 s
        // after the switch.
        offline();
        activity.switchBannerTo(1);
        idle(1000);
        assertEquals("", banner());
        online();
        idle(58 * 1000);
        assertEquals("", banner());
        idle(2 * 1000);
        assertEquals("AdMob banner", banner());
    }

    @Test
    public void interstitialShowsAndLoadsAgainAfterItCloses() throws Exception {
        start();
        assertTrue(activity.canShowInterstitial());
        activity.showInter();
        idle(100);
        assertEquals("AppLovin inter", adOnScreen());
        assertTrue(events().contains("event hala_show_inter {}"));
        // While the interstitial is open it cannot be shown again; within the 1 s that closeAd()
        // idles, it becomes ready again.
        assertFalse(activity.canShowInterstitial());
        closeAd();
        assertNull(adOnScreen());
        assertTrue(activity.canShowInterstitial());
    }

    @Test
    public void rewardedVideoReportsSuccessOrCancel() throws Exception {
        start();
        activity.showReward();
        // Closing after 6 s counts as a finished view and closing after 4 s as a cancel, so the
        // reward is granted between 4 and 6 s of viewing.
        idle(6000);
        closeAd();
        assertTrue(events().contains("event hala_show_reward {}"));
        assertEquals(Collections.singletonList("NativeSDK.onRewardedVideoSuccess()"), heard());

        activity.showReward();
        idle(4000);
        closeAd();
        // heard() keeps every call made in the test, so the second answer is at index 1.
        assertEquals("NativeSDK.onRewardedVideoCancelled()", heard().get(1));
    }

    @Test
    public void yandexInterstitialStandsInForTheReward() throws Exception {
        start();
        activity.switchInterTo(3);
        activity.switchRewardTo(2);
        idle(1000);
        assertTrue(activity.canShowRewardedVideo());
        assertEquals(AdManager.ADS_APPLOVIN, adManager().getCurrentInterType());
        assertTrue(activity.canShowInterstitial());
        // By default the reward is served by a Yandex interstitial and logged as
        // h_inter_as_reward. Closing it at once still reports success.
        activity.showReward();
        idle(100);
        assertEquals("Yandex interstitial", adOnScreen());
        assertTrue(events().contains("event h_inter_as_reward {}"));
        closeAd();
        assertEquals(Collections.singletonList("NativeSDK.onRewardedVideoSuccess()"), heard());

        // With inter_as_reward set to "0", the Yandex rewarded ad is shown instead, and closing it
        // after 100 ms reports a cancel.
        activity.onRemote("inter_as_reward", "0");
        idle(1000);
        activity.showReward();
        idle(100);
        assertEquals("Yandex rewarded", adOnScreen());
        closeAd();
        assertEquals("NativeSDK.onRewardedVideoCancelled()", heard().get(1));
    }

    @Test
    public void bannerMixSwitchesNetworksOnTheTick() throws Exception {
        start();
        activity.showBanner();
        // The banner stays AppLovin until 28 s, is AdMob by 30 s and is back on AppLovin by 60 s,
        // so the mix changes network on a 30 s tick.
        activity.onRemote("banner_mix", "3:20|1:20");
        idle(28 * 1000);
        assertEquals("AppLovin banner", banner());
        idle(2 * 1000);
        assertEquals("AdMob banner", banner());
        idle(30 * 1000);
        assertEquals("AppLovin banner", banner());
    }

    @Test
    public void secondBannerTakesTheAllPriceUnitAfterItsDelay() throws Exception {
        start();
        activity.showBanner();
        activity.switchBannerTo(1);
        idle(1000);
        // The second banner is set 1 s after AdMob loaded, with a 15 s delay. It is still AdMob 17
        // s later and AppLovin by 19 s.
        adManager().set2ndBannerType(AdManager.ADS_APPLOVIN);
        adManager().set2ndBannerDelay(15 * 1000);
        idle(17 * 1000);
        assertEquals("AdMob banner", banner());
        idle(2 * 1000);
        assertEquals("AppLovin banner", banner());
        // Child 2 of AdManager holds the second AppLovin banner, which is expected to use the
        // all-price unit.
        MaxAdView max = (MaxAdView) ((ViewGroup) adManager().getChildAt(2)).getChildAt(0);
        assertEquals(HalaConfig.ID_APPLOVIN_BANNER_ALLPRICE, max.getAdUnitId());
    }

    @Test
    public void blankMaxBannerIsReportedAfterFourChecksAndItsReturnAfter() throws Exception {
        offline();
        start();
        activity.showBanner();
        idle(1000);
        // With the flag at "0", four checks log nothing.
        activity.onRemote("check_empty_banner", "0");
        for (int i = 0; i < 4; i++) adManager().checkBannerEmpty();
        assertFalse(events().contains("max_empty_ads"));

        // With the flag at "1", three checks still log nothing, and five give exactly one
        // max_empty_ads event, so the event is logged once and not on each later check.
        activity.onRemote("check_empty_banner", "1");
        for (int i = 0; i < 3; i++) adManager().checkBannerEmpty();
        assertFalse(events().contains("max_empty_ads"));
        adManager().checkBannerEmpty();
        adManager().checkBannerEmpty();
        assertEquals(1, events().split("event max_empty_ads").length - 1);

        online();
        activity.switchBannerTo(3);
        idle(3000);
        assertEquals("AppLovin banner", banner());
        // The return event reports 5, the number of checks made while the flag was "1", so the
        // four earlier checks were not counted.
        assertTrue(events().contains("event max_ads_return {bannerEmptyInARow=5}"));
    }

    @Test
    public void maxImpressionsReachFirebase() throws Exception {
        start();
        // The banner impression is expected even though showBanner() is never called, so the
        // banner loads at start. Both values are 0.0 because MaxAd reports no revenue.
        activity.showInter();
        idle(100);
        List<String> events = logs(FirebaseAnalytics.LOG_TAG);
        assertTrue(events.contains("event ad_impression {ad_format=BANNER, ad_platform=appLovin, ad_source=AppLovin, "
                + "ad_unit_name=" + HalaConfig.ID_APPLOVIN_BANNER + ", currency=USD, value=0.0}"));
        assertTrue(events.contains("event ad_impression {ad_format=INTER, ad_platform=appLovin, ad_source=AppLovin, "
                + "ad_unit_name=" + HalaConfig.ID_APPLOVIN_INTER + ", currency=USD, value=0.0}"));
    }

    @Test
    public void openAdsShowOnTheirNetwork() throws Exception {
        start();
        // The AdMob open ad can be shown again right after closeAd(), so it loads anew within the
        // 1 s that closeAd() idles.
        adManager().setOpenAdsType(AdManager.ADS_ADMOB);
        idle(1000);
        assertTrue(adManager().showOpenAds());
        assertEquals("AdMob app open", adOnScreen());
        closeAd();
        assertTrue(adManager().showOpenAds());
        closeAd();

        adManager().setOpenAdsType(AdManager.ADS_APPLOVIN);
        idle(1000);
        assertTrue(adManager().showOpenAds());
        assertEquals("AppLovin inter", adOnScreen());
        closeAd();

        // Right after the switch to Yandex, with no idle, showOpenAds() returns false.
        adManager().setOpenAdsType(AdManager.ADS_YANDEX);
        assertFalse(adManager().showOpenAds());
    }
}
