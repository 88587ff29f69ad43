package com.unity3d.player;

import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: CustomActivity is built from the manifest under Robolectric, and this plays Unity's
 * part, calling the activity's public methods as a game script would. It prints what was logged
 * as it happens, then what Unity heard back. Not part of the test run; the README runs it.
 */
public class UnityExample extends HostTest {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        start();
        ViewGroup root = content();
        System.out.println("On screen: " + root.getChildAt(0).getClass().getSimpleName()
                + " under " + root.getChildAt(1).getClass().getSimpleName());

        activity.showBanner();
        activity.switchInterTo(AdManager.ADS_ADMOB);
        idle(1000);
        if (activity.canShowInterstitial()) {
            activity.showInter();
            idle(1000);
            closeAd();
        }
        if (activity.canShowRewardedVideo()) {
            activity.showReward();
            idle(6000);
            closeAd();
        }
        activity.callCreateNotificationAt("Daily gift", "Come back for your gift", "8:05:00", "1");
        Bundle values = new Bundle();
        values.putString("level", "3");
        activity.sendEvent("level_complete", values);

        System.out.println("Unity heard: " + heard());
    }
}
