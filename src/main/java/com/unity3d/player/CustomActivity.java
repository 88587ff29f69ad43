/*
 * Hosts the Unity player in a RelativeLayout with an AdManager view laid over it. It connects the
 * player to ads, Firebase Remote Config, analytics events sent to both Firebase and YandexMetrica,
 * and local notifications scheduled through NotificationReceiver. onCreate sets these up in a
 * fixed order: layout, AdManager, remote config fetch, analytics, the app open manager and finally
 * the HalaAnalytic session. Ad actions are posted onto mHandler and run later on the main thread,
 * while results go back to Unity as UnitySendMessage calls to the NativeSDK object. Remote config
 * values pass through onRemote, which applies the ad settings it knows and forwards every other
 * key to Unity.
 */
package com.unity3d.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.hala.halaanalytic.HalaAnalytic;
import com.yandex.metrica.YandexMetrica;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomActivity extends UnityPlayerActivity {
    public RelativeLayout contentView;
    /**
     * Assigned at the very start of onCreate, before super.onCreate, so it already points at this
     * activity during the rest of creation; each newly created activity overwrites it.
     */
    public static CustomActivity INSTANCE = null;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so every
     * Runnable posted here runs on it in posting order.
     */
    private Handler mHandler = new Handler();

    /**
     * Static so that a newly built AppOpenManager can still reach and unregister the one it
     * replaces; it is reassigned in onCreate.
     */
    public static AppOpenManager appOpenManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        INSTANCE = this;
        super.onCreate(savedInstanceState);
        // The player view is added first so that the AdManager, added after it, is drawn on top.
        RelativeLayout rl = new RelativeLayout(this);
        this.setContentView(rl);
        rl.addView(mUnityPlayer);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mUnityPlayer.getLayoutParams();
        mUnityPlayer.setLayoutParams(p);
        mUnityPlayer.requestFocus();

        adManager = new AdManager(this);
        // -1 is MATCH_PARENT for both width and height, so the ad layer covers the whole player
        // area.
        rl.addView(adManager, -1, -1);
        adManager.setActivity(this);

        // Firebase
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Within this interval fetchAndActivate serves the cached values instead of fetching from
        // the server again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60*60) //1h
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Starts before mFirebaseAnalytics is assigned, but its callbacks only use
        // mFirebaseRemoteConfig and adManager, which both already exist.
        fetchRemoteConfig();

        // Init Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The constructor registers the process lifecycle observer in place of the previous
        // activity's, and its 5 s launch window starts counting here.
        appOpenManager = new AppOpenManager();

        // The callback routes each logged name to sendEvent(String) and each property to
        // setUserProperties, and both of those need mFirebaseAnalytics, which is assigned above
        // this call.
        new HalaAnalytic.HalaBuilder(getApplication())
                .addConfig("ko", HalaConfig.KOCHAVA_APPGUIID)
                .addConfig("am", HalaConfig.APPMETRICA_APIKEY)
                .addConfig("aj", HalaConfig.ADJUST_ID)
                .build(new HalaAnalytic.HalaCallback() {
                    @Override
                    public void onLog(String name) {
                        sendEvent(name);
                    }

                    @Override
                    public void onSetProperty(String property, String value) {
                        setUserProperties(property, value);
                    }
                })
                .startSession();
    }
    /**
     * getIdentifier returns 0 when the platform has no such dimension, and in that case the height
     * stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AdManager is resumed only after super.onResume has resumed the Unity player; onPause
        // uses the same order.
        adManager.onResume();

        HalaAnalytic.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause();

        HalaAnalytic.onPause();
    }

    private AdManager adManager;

    // Firebase
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * On success, every active key, defaults included, is passed as text to onRemote. A failed
     * task reaches setDefaultAds through both the complete and the failure listener, so that call
     * runs twice per failure. Both listeners are tied to this activity and are removed when it
     * stops.
     */
    public void fetchRemoteConfig()
    {
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            task.getResult();
                            Map<String, ?> map = mFirebaseRemoteConfig.getAll();
                            Set<String> s = map.keySet();
                            Iterator<String> it = s.iterator();
                            while (it.hasNext()) {
                                String key = it.next();
                                // getString returns any value type as text, so onRemote must parse
                                // numbers itself.
                                onRemote(key, mFirebaseRemoteConfig.getString(key));
                            }
                        } else {
                            if (adManager != null) {
                                adManager.setDefaultAds();
                            }
                        }

                    }
                }).addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (adManager != null) {
                            adManager.setDefaultAds();
                        }
                    }
                });
    }

    /**
     * Applies the same setup twice, at 500 ms and 1000 ms. On API 30 and above, content draws
     * behind the system bars, the navigation bar is hidden, and a swipe shows it only briefly.
     * Below API 30 both runs do nothing.
     */
    public void callHideNavigationBar() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getWindow().setDecorFitsSystemWindows(false);
                    if (getWindow().getInsetsController() != null) {
                        getWindow().getInsetsController().hide(WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                }
            }
        }, 500);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getWindow().setDecorFitsSystemWindows(false);
                    if (getWindow().getInsetsController() != null) {
                        getWindow().getInsetsController().hide(WindowInsets.Type.navigationBars());
                        getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    }
                }
            }
        }, 1000);

    }

    /**
     * Runs before each scheduling. Creating a channel again with the same id does not add a second
     * channel.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel Notification";
            String description = "Channel Notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(NotificationReceiver.CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * str is "H:M:S" in 24-hour form. With fewer than three parts the method returns and nothing
     * is scheduled, and a part that is not a number throws NumberFormatException. Only hour,
     * minute and second are set, so the date stays today and the milliseconds keep their current
     * value.
     */
    public void callCreateNotificationAt(String title, String text, String str, String repeat) {
        String[] val = str.split("[:]");
        if (val.length < 3)
            return;

        int h = Integer.parseInt(val[0]);
        int m = Integer.parseInt(val[1]);
        int s = Integer.parseInt(val[2]);
        createNotificationChannel();
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(Calendar.MINUTE, m);
        calendar.set(Calendar.SECOND, s);

        Date dateTo = calendar.getTime();
        // times less than 10s ahead are moved to the next day
        if (dateTo.getTime() <= System.currentTimeMillis() + 10 * 1000) {
            // For example, at 14:00 the text "09:30:00" gives today 09:30, which is already past,
            // so one TIME_INTERVAL is added and the alarm falls at 09:30 tomorrow.
            dateTo.setTime(dateTo.getTime() + NotificationReceiver.TIME_INTERVAL);
        }
        // The id is h, m and s as the number HHMMSS. For example, "08:05:00" gives 8, 5, 0 and
        // so the id 80500. Only repeat "1" makes the alarm repeating.
        NotificationReceiver.callAlarmTime(CustomActivity.this, title, text, dateTo.getTime(), h * 10000 + m * 100 + s, repeat.equals("1"));
    }

    /**
     * Rebuilds the same HHMMSS id as callCreateNotificationAt, so "8:5:0" and "08:05:00" both
     * cancel id 80500.
     */
    public void callCancelNotification(String str) {
        String[] val = str.split("[:]");
        if (val.length < 3)
            return;

        int h = Integer.parseInt(val[0]);
        int m = Integer.parseInt(val[1]);
        int s = Integer.parseInt(val[2]);
        NotificationReceiver.cancelAlarm(CustomActivity.this, h * 10000 + m * 100 + s);
    }
    /**
     * Like the other switch and show methods, this only queues the AdManager call on mHandler and
     * returns at once; the change happens later on the main thread.
     */
    public void switchBannerTo(final int id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adManager.setBannerType(id);
            }
        });
    }
    public void switchInterTo(final int id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adManager.setInterType(id);
            }
        });
    }
    public void switchRewardTo(final int id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adManager.setRewardType(id);
            }
        });
    }

    public void requestCollapsibleBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adManager.requestCollapsibleBanner();
            }
        });
    }

    public void showBanner() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adManager.showBannerAds();
            }
        });
    }

    public void showInter() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // HalaAnalytic is told only when showInterstitial reports that an interstitial was
                // shown.
                if (adManager.showInterstitial()) {
                    HalaAnalytic.onShowInter();
                }
            }
        });
    }
    public void showReward() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Availability is checked before showRewarded is called. The outcome reaches Unity
                // as onRewardedVideoSuccess or onRewardedVideoCancelled, each with an empty
                // argument.
                if (adManager.canShowRewarded()) {
                    HalaAnalytic.onShowReward();
                }
                adManager.showRewarded(new AdManager.RewardedVideoCallback() {
                    @Override
                    public void onRewardSuccess() {
                        UnityPlayer.UnitySendMessage("NativeSDK", "onRewardedVideoSuccess", "");
                    }

                    @Override
                    public void onRewardClosed() {
                        UnityPlayer.UnitySendMessage("NativeSDK", "onRewardedVideoCancelled", "");
                    }
                });
            }
        });
    }

    /**
     * Unlike the show methods, this calls AdManager directly on the caller's thread and returns
     * its answer right away; canShowRewardedVideo does the same.
     */
    public boolean canShowInterstitial() {
        return adManager.canShowInterstitial();
    }

    public boolean canShowRewardedVideo() {
        return adManager.canShowRewarded();
    }

    /**
     * Numeric keys go through Integer.parseInt, which throws on text that is not an integer and so
     * also ends fetchRemoteConfig's loop over the remaining keys. The two flags are true only for
     * the value 1. Any other key goes to Unity as name|value, so a key level_cap with value 20
     * sends "level_cap|20".
     */
    public void onRemote(String name, String value) {
        if (name.equals("banner_type")) {
           adManager.setBannerType(Integer.parseInt(value));
        } else if (name.equals("inter_type")) {
            adManager.setInterType(Integer.parseInt(value));
        } else if (name.equals("reward_type")) {
            adManager.setRewardType(Integer.parseInt(value));
        } else if (name.equals("banner_mix")) {
            adManager.setBannerUnits(value);
        } else if (name.equals("second_banner_delay")) {
            // ignored
        } else if (name.equals("second_banner_type")) {
            // ignored
        } else if (name.equals("check_empty_banner")) {
            adManager.setCheckEmptyBanner(Integer.parseInt(value) == 1);
        } else if (name.equals("inter_as_reward")) {
            adManager.setYandexInter4RewardEnable(Integer.parseInt(value) == 1);
        } else {
            UnityPlayer.UnitySendMessage("NativeSDK", "onRemoteEvent", name+"|"+value);
        }
    }

    public void showInAppReview() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The bundle must not be null, because its keys are read to copy each value, with its type,
     * into the YandexMetrica parameters.
     */
    public void sendEvent(String name, Bundle bundle) {
        mFirebaseAnalytics.logEvent(name, bundle);
        // YandexMetrica
        Map<String, Object> params = new HashMap<String, Object>();
        for (String key : bundle.keySet()) {
            params.put(key, bundle.get(key));
        }
        YandexMetrica.reportEvent(name, params);
    }

    public void sendEvent(String name) {
        mFirebaseAnalytics.logEvent(name, null);
        // YandexMetrica
        YandexMetrica.reportEvent(name);
    }

    /**
     * values is a JSON array of objects holding key and value. For example,
     * [{"key":"level","value":"3"}] sends the string parameter level=3 to both services. One
     * malformed entry throws before anything is logged, so the whole event is dropped.
     */
    public void sendEvent(String name, String values) {
        try {
            JSONArray arr = new JSONArray(values);
            Bundle bundle = new Bundle();
            Map<String, Object> params = new HashMap<String, Object>();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                bundle.putString(obj.getString("key"), obj.getString("value"));
                params.put(obj.getString("key"), obj.getString("value"));
            }

            mFirebaseAnalytics.logEvent(name, bundle);
            // YandexMetrica
            YandexMetrica.reportEvent(name, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUserProperties(String key, String value) {
        mFirebaseAnalytics.setUserProperty(key, value);
    }

    private void callShowAOA() {
        // Only asks Unity, which then decides whether to show the app open ad.
        UnityPlayer.UnitySendMessage("NativeSDK", "onAOANeedShow", "");
    }

    /**
     * Observes the process lifecycle, not this activity, so ON_START arrives when the app as a
     * whole comes to the foreground.
     */
    public class AppOpenManager implements LifecycleObserver {
        private static final String LOG_TAG = "AppOpenManager";

        private long loadTime = 0;

        /**
         * Creation time of this manager.
         */
        private long generateTime = 0;

        /**
         * Runs while the static field still holds the previous manager, because onCreate assigns
         * the new one only after this constructor returns.
         */
        public AppOpenManager() {
            generateTime = new Date().getTime();
            // Only the newest activity's manager observes the process: the one it replaces goes.
            if (appOpenManager != null) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(appOpenManager);
            }
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }

        /**
         * LifecycleObserver method that asks Unity to show the app open ad when the app moves to foreground.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            // ask for the app open ad only after 5s from app launch
            long currentTime = new Date().getTime();
            // For example, if the manager was created at time T, a start at T+3000 ms is ignored
            // and one at T+6000 ms asks Unity to show the ad.
            if (currentTime - generateTime > 5000) {
                callShowAOA();
            }
        }
    }
}
