package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts CustomActivity as Android starts the app, and reads what Unity heard and what was logged.
 * Robolectric makes the manifest's content providers only when they are first asked for, so
 * start() asks for each, as Android starts them with the process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected ActivityController<CustomActivity> controller;
    protected CustomActivity activity;

    /**
     * Each test is a new start of the app, but the JVM's static singletons outlive it: those that
     * a new process would make anew are dropped here.
     */
    @Before
    public void newProcess() throws Exception {
        drop(FirebaseRemoteConfig.class, "instance");
        drop(AppInitializer.class, "sInstance");
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
    }

    private static void drop(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void close() {
        if (controller == null) return;
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(CustomActivity.appOpenManager);
        controller.pause().stop().destroy();
        // ProcessLifecycleOwner outlives the test: let it see the app go to the background.
        idle(1000);
    }

    protected CustomActivity start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ProviderInfo provider : pm.getPackageInfo("com.unity3d.player", PackageManager.GET_PROVIDERS).providers) {
            RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
        activity = controller.get();
        idle(1000);
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected ViewGroup content() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected AdManager adManager() {
        return (AdManager) content().getChildAt(1);
    }

    /** Closes the open full-screen ad with its Close button. */
    protected static void closeAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        idle(1000);
    }

    /** What Unity heard, each as "object.method(message)". */
    protected static List<String> heard() {
        return logs(UnityPlayer.LOG_TAG);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
