/*
 * Starts CustomActivity through HostTest and checks what it sets up and hands on: the view tree,
 * the ad networks picked from Remote Config, events sent to Firebase and YandexMetrica, the
 * session events that follow the lifecycle, the delayed hiding of the navigation bar, the store
 * link, and the app-open request sent to Unity on coming back.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.yandex.metrica.YandexMetrica;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomActivityTest extends HostTest {

    @Test
    public void startShowsThePlayerUnderTheAdView() throws Exception {
        start();
        ViewGroup root = content();
        // The Unity player sits under AdManager, which spans the full height but stays GONE until
        // a banner is asked for.
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof UnityPlayer);
        assertTrue(root.getChildAt(1) instanceof AdManager);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getChildAt(1).getLayoutParams().height);
        assertEquals(View.GONE, adManager().getVisibility());
    }

    @Test
    public void remoteConfigPicksNetworksAndForwardsOtherKeys() throws Exception {
        File file = File.createTempFile("remote", ".json");
        Files.write(file.toPath(), ("{\"banner_type\":\"2\",\"inter_type\":\"1\",\"reward_type\":\"3\","
                + "\"second_banner_type\":\"3\",\"second_banner_delay\":\"30\",\"level_cap\":\"7\"}").getBytes());
        // The property must be set before start(), which fetches Remote Config; HostTest clears it
        // before each test.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
        start();
        assertEquals(AdManager.ADS_YANDEX, adManager().getCurrentBannerType());
        assertEquals(AdManager.ADS_ADMOB, adManager().getCurrentInterType());
        assertEquals(AdManager.ADS_APPLOVIN, adManager().getCurrentRewardType());
        // Only level_cap reaches Unity; the five ad keys pick networks and are not forwarded.
        assertEquals(Arrays.asList("NativeSDK.onRemoteEvent(level_cap|7)"), heard());
    }

    @Test
    public void failedFetchPutsAllAdsOnAppLovin() throws Exception {
        // A path that does not exist makes the fetch fail, and every format then uses AppLovin.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "/no/such/remote.json");
        start();
        assertEquals(AdManager.ADS_APPLOVIN, adManager().getCurrentBannerType());
        assertEquals(AdManager.ADS_APPLOVIN, adManager().getCurrentInterType());
        assertEquals(AdManager.ADS_APPLOVIN, adManager().getCurrentRewardType());
    }

    @Test
    public void eventsReachFirebaseAndYandexMetrica() throws Exception {
        start();
        activity.sendEvent("level_start");
        Bundle bundle = new Bundle();
        bundle.putInt("level", 4);
        activity.sendEvent("level_end", bundle);
        // Parameters come as a JSON array of key/value pairs. Here the key item appears twice, and
        // the later value, shield, is the one sent.
        activity.sendEvent("shop", "[{\"key\":\"item\",\"value\":\"sword\"},{\"key\":\"item\",\"value\":\"shield\"}]");
        // Cut-off JSON sends the event to neither service.
        activity.sendEvent("broken", "[{\"key\":\"item\"");
        activity.setUserProperties("tier", "gold");

        String firebase = String.join("\n", logs(FirebaseAnalytics.LOG_TAG));
        String yandex = String.join("\n", logs(YandexMetrica.LOG_TAG));
        assertTrue(firebase.contains("event level_start {}"));
        assertTrue(yandex.contains("event level_start"));
        assertTrue(firebase.contains("event level_end {level=4}"));
        assertTrue(yandex.contains("event level_end {level=4}"));
        assertTrue(firebase.contains("event shop {item=shield}"));
        assertTrue(yandex.contains("event shop {item=shield}"));
        assertFalse(firebase.contains("broken"));
        assertFalse(yandex.contains("broken"));
        assertTrue(firebase.contains("user property tier=gold"));
    }

    @Test
    public void halaSessionFollowsTheActivity() throws Exception {
        start();
        controller.pause();
        controller.resume();
        List<String> hala = new ArrayList<>();
        for (String line : logs(FirebaseAnalytics.LOG_TAG)) {
            if (line.contains("hala_")) hala.add(line);
        }
        // The session start and its count come before the first resume, and after that each pause
        // and resume logs its own event.
        assertEquals(Arrays.asList("event hala_session_start {}", "user property hala_session_count=1",
                "event hala_resume {}", "event hala_pause {}", "event hala_resume {}"), hala);
    }

    @Test
    public void navigationBarHidesAfterHalfASecond() throws Exception {
        start();
        WindowInsetsController insets = activity.getWindow().getInsetsController();
        activity.callHideNavigationBar();
        // Hiding waits 500 ms: at 400 ms the bars keep their default behaviour, and at 500 ms they
        // show only on a swipe.
        idle(400);
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, insets.getSystemBarsBehavior());
        idle(100);
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, insets.getSystemBarsBehavior());
        assertTrue(activity.getStatusBarHeight() > 0);
    }

    @Test
    public void inAppReviewOpensTheStorePage() throws Exception {
        start();
        activity.showInAppReview();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is opened by package name through the market scheme.
        assertEquals("market://details?id=com.unity3d.player", intent.getDataString());
    }

    @Test
    public void comingBackAfterFiveSecondsAsksUnityForAnAppOpenAd() throws Exception {
        start();
        // A configuration change makes the activity anew: Unity is still asked once.
        controller.recreate();
        controller.pause().stop();
        idle(1000);
        controller.restart().resume();
        // Coming back within five seconds of the start does not ask Unity for an app-open ad.
        assertFalse(heard().contains("NativeSDK.onAOANeedShow()"));

        // Thread.sleep passes real time, which idle() does not. With 5.1 s gone, the next return
        // asks once.
        Thread.sleep(5100);
        controller.pause().stop();
        idle(1000);
        controller.restart().resume();
        assertEquals(Arrays.asList("NativeSDK.onAOANeedShow()"), heard());
    }
}
