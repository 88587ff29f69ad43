/*
 * Loads and shows banner, interstitial, rewarded and app-open ads from three networks (Google
 * Mobile Ads, Yandex Mobile Ads and AppLovin MAX), choosing one network per format by an integer
 * type code. setActivity builds three banner containers and schedules a debounced requestAds,
 * which calls reloadAdmob, reloadYandex or reloadApplovin with per-format flags; each of these
 * sets the current type, shows its own container and starts loads that retry on failure through
 * mHandler. Show methods check readiness through canShowInterstitial or canShowRewarded, and
 * rewarded results reach one stored callback through onRewardSuccess or a delayed close check. A
 * 10-second tick, stopped while paused, rotates banner networks from a parsed unit list and can
 * switch to a second banner network after a countdown.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import java.util.Date;
import java.util.Vector;

/**
 * The view is its own banner host and is also registered as the revenue listener on every MAX ad
 * object it creates. setActivity must run before any load, because the activity and the three
 * containers stay null until then.
 */
public class AdManager extends LinearLayout implements MaxAdRevenueListener {
    /**
     * Gates checkBannerEmpty and is changed only through setCheckEmptyBanner.
     */
    private boolean needCheckEmpty = true;
    /**
     * Counts consecutive empty checks of the MAX banner, where every sampled pixel was pure black;
     * any non-blank check resets it to zero.
     */
    private int bannerEmptyInARow = 0;
    /**
     * Constant switches that each request method tests first, returning at once when its flag is
     * false.
     */
    private final boolean BANNER_ENABLED = true;
    private final boolean INTER_ENABLED = true;
    private final boolean REWARDED_ENABLED = true;
    private final boolean OPEN_ENABLED = true;
    /**
     * Type codes stored in every _current*Type field; verifyBannerType, verifyInterType and
     * verifyRewardType map any other value to ADS_ADMOB.
     */
    public static final int ADS_ADMOB = 1;
    public static final int ADS_YANDEX = 2;
    public static final int ADS_APPLOVIN = 3;
    /**
     * -1 means no network chosen yet. -1 matches no branch, so requestAds loads nothing for that
     * format and canShowInterstitial or canShowRewarded returns false.
     */
    private int _currentBannerType = -1;
    private int _currentInterType = -1;
    private int _currentRewardType = -1;
    private int _currentOpenAdsType = -1;
    /**
     * Second banner network and its countdown in milliseconds. processTimeBanner only counts down
     * while the delay is above zero, so -1 turns the switch off.
     */
    private int _2ndBannerType = -1;
    private long _2ndBannerTime = -1;
    /**
     * Selects the alternate Yandex and AppLovin banner unit IDs. It is read only when a banner
     * view is built, so a view that already exists keeps its old unit ID.
     */
    private boolean isAllPriceBanner = false;
    private Activity activity;
    /**
     * Handler() binds to the looper of the thread that builds the view. Every retry, refresh and
     * the debounce below run on it.
     */
    private Handler mHandler = new Handler();
    private AdView admobBanner;
    private InterstitialAd admobInter;
    private MaxInterstitialAd applovinInter;
    private MaxInterstitialAd applovinInterOpen;
    private com.yandex.mobile.ads.interstitial.InterstitialAd yandexInter;
    private RewardedAd admobReward;
    private MaxRewardedAd applovinReward;

    private com.yandex.mobile.ads.rewarded.RewardedAd yandexReward;
    /**
     * When true, the Yandex interstitial stands in for the rewarded format. yandexInter4Reward
     * marks the interstitial now on screen as shown for a reward, so its dismissal grants the
     * reward.
     */
    private boolean yandexInter4RewardEnabled = true;
    private boolean yandexInter4Reward = false;

    /**
     * Time of the last requestAds. Non-forced calls within three hours of it return without
     * loading.
     */
    private long _lastRequest = 0;
    private boolean isPaused = false;

    private LinearLayout admobContainer;
    private LinearLayout yandexContainer;
    private LinearLayout applovinContainer;

    /**
     * Holds Long.MAX_VALUE until the first onPause stores the pause time.
     */
    private long pauseTime = Long.MAX_VALUE;
    /**
     * In-flight guards for AdMob loads, set before each load and cleared in that load's success or
     * failure callback.
     */
    private boolean admobBannerRequesting = false;
    private boolean admobInterRequesting = false;
    private boolean admobRewardRequesting = false;
    /**
     * Runs the 60-second Yandex banner refresh. While paused it only reschedules itself, so the
     * loop survives with no requests until resume. It does nothing once the banner type has moved
     * off Yandex, which ends the loop.
     */
    private Runnable yandexRunnable = new Runnable() {
        @Override
        public void run() {
            if (_currentBannerType == ADS_YANDEX) {
                if (isPaused) {
                    Log.e("abc", "yandex not load ads when pause");
                    delayCallYandexBanner();
                } else {
                    Log.e("abc", "yandex load ads");
                    yandexBanner.loadAd(new AdRequest.Builder().build());
                }
            }
        }
    };
    /**
     * Set once the Yandex SDK reports that initialization has finished; after that, reloadYandex
     * runs its loads directly.
     */
    private boolean yandexInited = false;
    /**
     * Set by the AppLovin init callback or by the 5-second fallback. requestApplovinOpenAds defers
     * its request while this is false.
     */
    private boolean isInitedSDK = false;
    /**
     * Marks an AppLovin open-ad request made before the SDK was ready, so that reloadApplovin's
     * runnable issues it once init is done.
     */
    private boolean isWaitReloadMaxOpen = false;

    private MaxAdView maxBanner = null;
    private boolean isRequestingMaxBanner = false;

    /**
     * Reset by each showRewarded and set by onRewardSuccess. doCheckCancelRewardVideo reads it to
     * choose between reward and close.
     */
    private boolean adRewardEarned = false;

    /**
     * Both runnables remove both pending posts, so only one forced or non-forced refresh runs per
     * burst of calls.
     */
    private Runnable refreshTypeRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(refreshTypeRunnable);
            mHandler.removeCallbacks(refreshTypeNotForceRunnable);
            requestAds(true);
        }
    };

    private Runnable refreshTypeNotForceRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(refreshTypeRunnable);
            mHandler.removeCallbacks(refreshTypeNotForceRunnable);
            requestAds(false);
        }
    };
    /**
     * Banner rotation state. time2NextBannerUnit is milliseconds left on the current unit (-1
     * means no rotation), and timeShow adds up the ticked time in milliseconds.
     */
    private boolean isInMixMode = false;
    private int currentBannerIndex = 0;
    private Vector<AdUnit> listUnitBanner = new Vector<>();
    private long time2NextBannerUnit = -1;
    private long timeShow = 0;
    /**
     * Separate handler for the tick, so removeTickTime can cancel it without touching the ad
     * retries queued on mHandler.
     */
    private Handler dHandler = new Handler();
    /**
     * Each tick adds a fixed 10000 ms and re-arms itself, so every countdown moves in whole
     * 10-second steps whatever the real delay was.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            AdManager.this.onTimePlus(10000);
            waitTickTime();
        }
    };

    public final static String VERSION = "1.0.1";

    /**
     * Debounces reloads by 200 ms. For example, setDefaultAds calls three setters in a row, and
     * each cancels the post before it, so only one requestAds(true) runs.
     */
    public void waitRefreshType(boolean force) {
        mHandler.removeCallbacks(refreshTypeRunnable);
        mHandler.removeCallbacks(refreshTypeNotForceRunnable);
        mHandler.postDelayed(force ? refreshTypeRunnable : refreshTypeNotForceRunnable, 200);
    }

    /**
     * An unknown value becomes ADS_ADMOB; for example, 0 is stored as 1. The refresh is forced, so
     * it skips the three-hour throttle.
     */
    public void setBannerType(int val) {
        Log.e("abc", "setBannerType " + val);
        _currentBannerType = verifyBannerType(val);
        waitRefreshType(true);
    }

    /**
     * The value is not validated here. It goes through setBannerType's mapping only when the
     * countdown fires.
     */
    public void set2ndBannerType(int val) {
        _2ndBannerType = val;
    }

    /**
     * A delay in milliseconds, consumed in 10000 ms ticks. For example, 25000 falls to 15000, then
     * 5000, then -5000, so the switch fires on the third tick, about 30 s after the activity is
     * set.
     */
    public void set2ndBannerDelay(long val) {
        _2ndBannerTime = val;
    }

    public void setInterType(int val) {
        Log.e("abc", "setInterType " + val);
        _currentInterType = verifyInterType(val);
        waitRefreshType(true);
    }

    public void setRewardType(int val) {
        _currentRewardType = verifyRewardType(val);
        waitRefreshType(true);
    }

    public void setDefaultAds() {
        setBannerType(ADS_APPLOVIN);
        setInterType(ADS_APPLOVIN);
        setRewardType(ADS_APPLOVIN);
    }

    /**
     * Compares the raw value but stores the mapped one. A first call with 0 passes the check, is
     * stored as ADS_ADMOB and loads an AdMob open ad. Yandex (2) is stored as is, loads nothing,
     * and showOpenAds then returns false.
     */
    public void setOpenAdsType(int val) {
        Log.e("abc", "setOpenAdsType " + val);
        if (_currentOpenAdsType != val) {
            _currentOpenAdsType = verifyBannerType(val);
            if (_currentOpenAdsType == ADS_APPLOVIN) {
                requestApplovinOpenAds();
            } else if (_currentOpenAdsType == ADS_ADMOB) {
                requestAdmobOpenAds();
            }
        }
    }

    /**
     * A non-forced call returns when less than 10,800,000 ms (3 h) have passed since the last
     * request. Each reload call rewrites only the type fields whose flags it receives, so the
     * three calls never undo one another. A type of -1 triggers none of them.
     */
    public void requestAds(boolean isSetupAds) {
        if (!isSetupAds && System.currentTimeMillis() - _lastRequest < 1000L * 60 * 60 * 3)
            return;

        _lastRequest = System.currentTimeMillis();

        if (_currentBannerType == ADS_ADMOB || _currentInterType == ADS_ADMOB || _currentRewardType == ADS_ADMOB)
            reloadAdmob(_currentBannerType == ADS_ADMOB, _currentInterType == ADS_ADMOB, _currentRewardType == ADS_ADMOB);

        if (_currentBannerType == ADS_YANDEX || _currentInterType == ADS_YANDEX || _currentRewardType == ADS_YANDEX)
            reloadYandex(_currentBannerType == ADS_YANDEX, _currentInterType == ADS_YANDEX, _currentRewardType == ADS_YANDEX);

        if (_currentBannerType == ADS_APPLOVIN || _currentInterType == ADS_APPLOVIN || _currentRewardType == ADS_APPLOVIN)
            reloadApplovin(_currentBannerType == ADS_APPLOVIN, _currentInterType == ADS_APPLOVIN, _currentRewardType == ADS_APPLOVIN);
    }

    /**
     * The constructors do no setup; banners and loads start only from setActivity.
     */
    public AdManager(Context context) {
        super(context);
    }

    public AdManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view starts GONE, so banners load while hidden until showBannerAds makes them visible.
     * The tick starts here.
     */
    public void setActivity(final Activity a) {
        activity = a;
        initAds();
        setVisibility(View.GONE);
        waitTickTime();
    }

    /**
     * All three containers are added up front with bottom-centered gravity. The reload methods
     * then keep only the current network's container visible, and the initial refresh is forced.
     */
    private void initAds() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        admobContainer = new LinearLayout(getContext());
        addView(admobContainer, lp);
        yandexContainer = new LinearLayout(getContext());
        addView(yandexContainer, lp);
        applovinContainer = new LinearLayout(getContext());
        addView(applovinContainer, lp);
        admobContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        yandexContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        applovinContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        waitRefreshType(true);
    }

    /**
     * The refresh is non-forced, so ads reload on resume only when three hours have passed since
     * the last request. The tick restarts from a fresh 10-second delay.
     */
    public void onResume()
    {
        waitRefreshType(false);
        if (admobBanner != null) {
            admobBanner.resume();
        }
        isPaused = false;
        waitTickTime();
    }

    /**
     * Stopping the tick keeps paused time out of the rotation and second-banner countdowns. The
     * yandexRunnable keeps rescheduling but skips its loads while isPaused is true.
     */
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        isPaused = true;
        removeTickTime();
        pauseTime = new Date().getTime();
    }

    /**
     * The type fields are set before the requests because the request methods and
     * canShowInterstitial and canShowRewarded decide by those fields.
     */
    private void reloadAdmob(boolean banner, boolean inter, boolean reward) {
        if (banner) {
            _currentBannerType = ADS_ADMOB;
            admobContainer.setVisibility(View.VISIBLE);
            yandexContainer.setVisibility(View.GONE);
            applovinContainer.setVisibility(View.GONE);
        }
        if (inter) _currentInterType = ADS_ADMOB;
        if (reward) _currentRewardType = ADS_ADMOB;

        if (banner) requestAdmobBanner();
        if (inter) requestAdmobInterstitial();
        if (reward) requestAdmobRewardedVideo();
    }

    public int getCurrentBannerType() { return _currentBannerType; }
    public int getCurrentInterType() { return _currentInterType; }
    public int getCurrentRewardType() { return _currentRewardType; }

    /**
     * The banner width in dp is the screen width in pixels divided by density, truncated; for
     * example, 1080 px at density 2.75 gives 392 dp. The library then picks the anchored adaptive
     * height for that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    /**
     * Destroys the banner views of every network except the current one. Clearing
     * isRequestingMaxBanner lets a later switch back to AppLovin build a new MAX view.
     */
    private void disableOtherBanner() {
        if (_currentBannerType != ADS_ADMOB && admobBanner != null) {
            admobBanner.destroy();
            admobBanner = null;
        }
        if (_currentBannerType != ADS_APPLOVIN && maxBanner != null) {
            maxBanner.destroy();
            maxBanner = null;
            isRequestingMaxBanner = false;
        }
        if (_currentBannerType != ADS_YANDEX && yandexBanner != null) {
            yandexBanner.destroy();
            yandexBanner = null;
        }
    }

    /**
     * The AdView is built once and reused on later calls. Callers run disableOtherBanner after the
     * new load starts, so the old network's view is removed only once the replacement is
     * requesting.
     */
    void requestAdmobBanner() {
        if (!BANNER_ENABLED) return;

        if (admobBannerRequesting) {
            return;
        }
        admobBannerRequesting = true;

        if (admobBanner == null) {
            admobContainer.removeAllViews();
            admobBanner = new AdView(getContext());
            admobBanner.setAdSize(getAdSize());
            admobBanner.setAdUnitId(HalaConfig.ID_ADMOB_BANNER);
            admobBanner.setBackgroundColor(Color.WHITE);
            admobContainer.addView(admobBanner);

            admobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    Log.e("admobBanner", "admobBanner onAdOpened");
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    admobBannerRequesting = false;
                    Log.e("admobBanner", "admobBanner onAdLoaded");
                    super.onAdLoaded();

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    admobBannerRequesting = false;
                    Log.e("admobBanner", "admobBanner onAdFailedToLoad " + loadAdError.getMessage());
                    // The retry runs after 60 s, but only if AdMob is still the banner network;
                    // otherwise the chain stops.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (_currentBannerType == ADS_ADMOB) requestAdmobBanner();
                        }
                    }, 1000 * 60);
                }
            });
        }

        callRequestAdmobBanner(false);
        disableOtherBanner();
    }

    /**
     * Bypasses the admobBannerRequesting guard and needs admobBanner to exist already, which
     * requestAdmobBanner ensures while AdMob is the banner network.
     */
    public void requestCollapsibleBanner() {
        if (_currentBannerType == ADS_ADMOB) {
            callRequestAdmobBanner(true);
        }
    }

    /**
     * The collapsible request passes the extra "collapsible" = "bottom" through the AdMob
     * adapter's network extras bundle; the plain request passes no extras.
     */
    public void callRequestAdmobBanner(boolean requestCollapsible) {
        if (requestCollapsible) {
            Bundle extras = new Bundle();
            extras.putString("collapsible", "bottom");
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            admobBanner.loadAd(adRequest);
        } else {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            admobBanner.loadAd(adRequest);
        }
    }

    /**
     * Returns while a load is in flight or an AdMob interstitial is already loaded. The failure
     * retry goes through this view's own post queue, not mHandler.
     */
    private void requestAdmobInterstitial() {
        if (!INTER_ENABLED) return;

        if (admobInterRequesting) {
            return;
        }

        // Only stops the load when AdMob is the current interstitial network; otherwise
        // canShowInterstitial would be reporting on another network's ad.
        if (_currentInterType == ADS_ADMOB && canShowInterstitial()) {
            return;
        }

        admobInterRequesting = true;

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        Log.e("TAG", "InterstitialAd doRequest");
        InterstitialAd.load(activity, HalaConfig.ID_ADMOB_INTER,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        admobInterRequesting = false;
                        admobInter = interstitialAd;
                        Log.i("TAG", "InterstitialAd onAdLoaded");

                        admobInter.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            // admobInter must be cleared before the reload. While it is non-null,
                            // canShowInterstitial returns true and requestAdmobInterstitial would
                            // return without loading.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                admobInter = null;
                                requestAdmobInterstitial();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        admobInterRequesting = false;
                        Log.e("TAG", "onAdFailedToLoad mInterstitialAd " + loadAdError.getMessage());
                        admobInter = null;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG", "InterstitialAd doRequestNew");
                                if (_currentInterType == ADS_ADMOB) {
                                    requestAdmobInterstitial();
                                }
                            }
                        }, 1000 * 60);
                    }
                });
    }

    /**
     * Same guard pattern as the interstitial. The loaded ad is cleared by the show callbacks in
     * showRewarded, which then call back here to reload.
     */
    private void requestAdmobRewardedVideo() {
        if (!REWARDED_ENABLED) return;

        if (admobRewardRequesting) {
            return;
        }

        if (_currentRewardType == ADS_ADMOB && canShowRewarded()) {
            return;
        }

        admobRewardRequesting = true;

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        RewardedAd.load(activity, HalaConfig.ID_ADMOB_REWARD, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                admobRewardRequesting = false;
                admobReward = null;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "admobReward doRequestNew");
                        if (_currentRewardType == ADS_ADMOB) {
                            requestAdmobRewardedVideo();
                        }
                    }
                }, 1000 * 60);
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                admobRewardRequesting = false;
                admobReward = rewardedAd;
            }
        });
    }

    private AppOpenAd admobOpenAd = null;

    /**
     * Clearing first makes showOpenAds return false until the new ad arrives. A failed load leaves
     * the field null and schedules no retry.
     */
    private void requestAdmobOpenAds() {
        admobOpenAd = null;
        com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
        AppOpenAd.load(activity, HalaConfig.ID_ADMOB_OPEN, request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                admobOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    private BannerAdView yandexBanner = null;

    /**
     * Removing before posting keeps at most one refresh queued. The banner listener calls this
     * after both success and failure, so the Yandex banner reloads about every 60 s.
     */
    private void delayCallYandexBanner() {
        mHandler.removeCallbacks(yandexRunnable);
        mHandler.postDelayed(yandexRunnable, 1000 * 60);
    }

    private void reloadYandex(final boolean banner, final boolean inter, final boolean reward) {
        if (banner) {
            _currentBannerType = ADS_YANDEX;
            admobContainer.setVisibility(View.GONE);
            yandexContainer.setVisibility(View.VISIBLE);
            applovinContainer.setVisibility(GONE);
        }
        if (inter) _currentInterType = ADS_YANDEX;
        if (reward) _currentRewardType = ADS_YANDEX;

        // Cancels a pending refresh, because requestYandexBanner loads immediately and then
        // reschedules the refresh itself.
        mHandler.removeCallbacks(yandexRunnable);

        final Runnable afterInit = new Runnable() {
            @Override
            public void run() {
                if (inter || (reward && yandexInter4RewardEnabled)) {
                    requestYandexInter();
                }
                if (banner) {
                    requestYandexBanner();
                }
                if (reward && !yandexInter4RewardEnabled) {
                    requestYandexReward();
                }
            }
        };
        if (yandexInited) {
            afterInit.run();
            return;
        }
        MobileAds.initialize(activity, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                yandexInited = true;
                afterInit.run();
            }
        });
    }

    /**
     * Uses a fixed 320x50 size. Like the AdMob banner, the view is built once and then only
     * reloaded.
     */
    private void requestYandexBanner() {
        if (yandexBanner == null) {
            yandexContainer.removeAllViews();
            yandexBanner = new BannerAdView(activity);
            yandexBanner.setAdSize(com.yandex.mobile.ads.banner.AdSize.BANNER_320x50);
            yandexBanner.setAdUnitId(isAllPriceBanner ? HalaConfig.ID_YANDEX_BANNER_ALLPRICE : HalaConfig.ID_YANDEX_BANNER);
            yandexContainer.addView(yandexBanner);
            yandexBanner.setBannerAdEventListener(new BannerAdEventListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("abc", "yandex load ads success");
                    delayCallYandexBanner();
                }

                @Override
                public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                    Log.e("abc", "yandex load ads failed");
                    // Unlike onAdLoaded, the failure path refreshes only while Yandex is still the
                    // banner network.
                    if (_currentBannerType == ADS_YANDEX) {
                        delayCallYandexBanner();
                    }
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onImpression(@Nullable ImpressionData impressionData) {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }
            });
        }

        yandexBanner.loadAd(new AdRequest.Builder().build());
        disableOtherBanner();
    }

    private void requestYandexInter() {
        if (_currentInterType != ADS_YANDEX && !(_currentRewardType == ADS_YANDEX && yandexInter4RewardEnabled)) return;
        if (_currentInterType == ADS_YANDEX && canShowInterstitial()) return;
        Log.e("abc", "requestYandexInter");
        yandexInter = new com.yandex.mobile.ads.interstitial.InterstitialAd(activity);
        yandexInter.setAdUnitId(HalaConfig.ID_YANDEX_INTER);
        yandexInter.loadAd(new AdRequest.Builder().build());
        yandexInter.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            long timeShow = 0;

            @Override
            public void onAdLoaded() {
                Log.e("abc", "requestYandexInter success");
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Log.e("abc", "requestYandexInter failed");
                // The retry goes back through the guard at the top, so the chain stops once Yandex
                // no longer needs the interstitial.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestYandexInter();
                    }
                }, 1000 * 60);
            }

            @Override
            public void onAdShown() {
                timeShow = new Date().getTime();
            }

            @Override
            public void onAdDismissed() {
                requestYandexInter();
                if (yandexInter4Reward) {
                    onRewardSuccess();
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });
    }

    /**
     * A new rewarded object is built on every call. Failures retry every 30 s and each dismissal
     * reloads and checks for a close without reward; the reward is granted only from onRewarded.
     */
    private void requestYandexReward() {
        Log.e("abc", "requestYandexReward");
        yandexReward = new com.yandex.mobile.ads.rewarded.RewardedAd(activity);
        yandexReward.setAdUnitId(HalaConfig.ID_YANDEX_REWARD);
        final AdRequest adRequest = new AdRequest.Builder().build();
        yandexReward.setRewardedAdEventListener(new RewardedAdEventListener() {
            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestYandexReward();
                    }
                }, 1000 * 30);
            }

            @Override
            public void onAdDismissed() {
                requestYandexReward();
                doCheckCancelRewardVideo();
            }

            @Override
            public void onRewarded(@NonNull Reward reward) {
                onRewardSuccess();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });
        // The listener is attached before the load starts.
        yandexReward.loadAd(adRequest);
    }

    /**
     * Turning the flag off while Yandex is the rewarded network starts a rewarded load when no
     * rewarded object exists and the SDK is initialized. Turning it on loads nothing here; the
     * next refresh does.
     */
    public void setYandexInter4RewardEnable(boolean flag) {
        Log.e("abc", "setYandexInter4RewardEnable " + flag);
        yandexInter4RewardEnabled = flag;
        if (yandexReward == null && _currentRewardType == ADS_YANDEX && yandexInited) {
            requestYandexReward();
        }
    }

    /**
     * The mediation provider is set before the SDK starts. Runnable r holds every AppLovin load
     * and runs once the SDK is ready, or after the 5-second fallback below.
     */
    private void reloadApplovin(final boolean banner, final boolean inter, final boolean reward) {
        if (banner) {
            _currentBannerType = ADS_APPLOVIN;
            admobContainer.setVisibility(GONE);
            yandexContainer.setVisibility(GONE);
            applovinContainer.setVisibility(VISIBLE);
        }
        if (inter) _currentInterType = ADS_APPLOVIN;
        if (reward) _currentRewardType = ADS_APPLOVIN;
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (banner) {
                    requestApplovinBanner();
                }
                if (inter) {
                    requestApplovinInter();
                }
                if (reward) {
                    requestApplovinReward();
                }
                // Issues the open-ad request that requestApplovinOpenAds put off while the SDK was
                // not ready.
                if (isWaitReloadMaxOpen) {
                    requestApplovinOpenAds();
                }
            }
        };
        if (isInitedSDK) {
            r.run();
        } else {
            Log.e("abc", "AppLovinSdk.initializeSdk");
            AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    Log.e("abc", "AppLovinSdk.onSdkInitialized");
                    isInitedSDK = true;
                    r.run();
                }
            });
            // Fall back to loading ads if the SDK has not reported initialization in time
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isInitedSDK) {
                        isInitedSDK = true;
                        r.run();
                    }
                }
            }, 5000);
        }
    }

    /**
     * isRequestingMaxBanner is set when the view is built and set again on load. Only a load
     * failure or destroying the view clears it, so after a successful load, later calls return at
     * this check.
     */
    private void requestApplovinBanner() {
        if (!BANNER_ENABLED) return;

        if (isRequestingMaxBanner) {
            return;
        }

        if (_currentBannerType != ADS_APPLOVIN) {
            return;
        }

        Log.e("abc", "requestApplovinBanner");


        // The MAX view is built once, with the all-price unit ID when that mode is on. Later calls
        // only reload it.
        if (maxBanner == null) {
            isRequestingMaxBanner = true;
            applovinContainer.removeAllViews();
            String adUnitId = isAllPriceBanner ? HalaConfig.ID_APPLOVIN_BANNER_ALLPRICE : HalaConfig.ID_APPLOVIN_BANNER;
            MaxAdView view = new MaxAdView(adUnitId, this.activity);
            maxBanner = view;
            maxBanner.setRevenueListener(this);

            view.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    isRequestingMaxBanner = true;
                    Log.d("abc", "Banner adReceived " + ad.toString());
                    // The blank check runs 2 s after a load, which leaves the ad time to draw
                    // before its pixels are sampled.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkBannerEmpty();
                        }
                    }, 2000);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // A failure falls back to AdMob after 30 s. reloadAdmob(true, ...) makes AdMob
                    // the banner network, so its disableOtherBanner then destroys this MAX view.
                    // Clearing the flag first stops repeated failures from queuing more fallbacks.
                    if (isRequestingMaxBanner) {
                        isRequestingMaxBanner = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadAdmob(true, false, false);
                            }
                        }, 30000);
                    }
                    Log.d("abc", "Banner onAdLoadFailed " + error.getMessage());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }
            });

            // The height is 50 dp converted to pixels for this activity's density.
            int heightPx = AppLovinSdkUtils.dpToPx(this.activity, 50);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

            // A black background means an ad that draws nothing samples as pure black, which is
            // the case checkBannerEmpty counts as empty.
            view.setBackgroundColor(Color.BLACK);
            applovinContainer.addView(view);
        }

        maxBanner.loadAd();
        disableOtherBanner();
    }

    private FrameLayout.LayoutParams maxLayoutParamNormal;
    private FrameLayout.LayoutParams maxLayoutParamAdaptive;

    /**
     * Builds a new interstitial object only when AppLovin is the network and nothing is ready.
     * After that, the listener reloads this same object after it is hidden, fails to display, or
     * fails to load (after 30 s).
     */
    private void requestApplovinInter() {
        if (!INTER_ENABLED) return;

        Log.e("abc", "requestApplovinInter");
        if (_currentInterType != ADS_APPLOVIN) return;
        if (_currentInterType == ADS_APPLOVIN && canShowInterstitial()) return;
        applovinInter = new MaxInterstitialAd(HalaConfig.ID_APPLOVIN_INTER, activity);
        applovinInter.setRevenueListener(this);

        applovinInter.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("abc", "Inter onAdLoaded ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                applovinInter.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Toast.makeText(activity, "onAdLoadFailed " + error.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("abc", "Inter onAdLoadFailed " + error.getMessage());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (_currentInterType == ADS_APPLOVIN) {
                            applovinInter.loadAd();
                        }
                    }
                }, 30000);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (_currentInterType == ADS_APPLOVIN) {
                    applovinInter.loadAd();
                }
            }
        });

        applovinInter.loadAd();
    }

    /**
     * The rewarded object comes from getInstance for the unit ID, and its listener is replaced on
     * each call that passes the guards.
     */
    private void requestApplovinReward() {
        if (!REWARDED_ENABLED) return;

        if (_currentRewardType != ADS_APPLOVIN) return;
        if (_currentRewardType == ADS_APPLOVIN && canShowRewarded()) return;
        applovinReward = MaxRewardedAd.getInstance(HalaConfig.ID_APPLOVIN_REWARD, activity);
        applovinReward.setRevenueListener(this);
        applovinReward.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            // Reloads, then starts the close check. If onUserRewarded came first, adRewardEarned
            // is already true and no close is sent.
            @Override
            public void onAdHidden(MaxAd ad) {
                applovinReward.loadAd();
                doCheckCancelRewardVideo();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (_currentRewardType == ADS_APPLOVIN) {
                            applovinReward.loadAd();
                        }
                    }
                }, 60000);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure reloads after 10 s without checking whether AppLovin is still
                // the rewarded network.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applovinReward.loadAd();
                    }
                }, 10000);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                onRewardSuccess();
            }
        });

        applovinReward.loadAd();
    }

    private MaxAppOpenAd maxOpenAd;

    /**
     * The AppLovin open ad is served by an interstitial object on the open-ad unit ID. The
     * listener reloads it after it is hidden or fails to display, and 30 s after a failed load.
     */
    public void requestApplovinOpenAds() {
        if (!isInitedSDK) {
            isWaitReloadMaxOpen = true;
            return;
        }
        isWaitReloadMaxOpen = false;
        Log.d("abc", "requestApplovinOpenAds");
        String adUnitId = HalaConfig.ID_APPLOVIN_OPEN;
        applovinInterOpen = new MaxInterstitialAd(adUnitId, activity);
        applovinInterOpen.setRevenueListener(this);

        applovinInterOpen.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d("abc", "Inter Open onAdLoaded ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                applovinInterOpen.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Toast.makeText(activity, "onAdLoadFailed " + error.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("abc", "Inter Open onAdLoadFailed " + error.getMessage());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        applovinInterOpen.loadAd();
                    }
                }, 30000);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                applovinInterOpen.loadAd();
            }
        });

        applovinInterOpen.loadAd();
    }

    /**
     * Logs each paid impression from the MAX banner, interstitial, rewarded and open-ad objects as
     * a Firebase "ad_impression" event, with the revenue in USD, the network name, the format
     * label and the unit ID.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        double revenue = ad.getRevenue();

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("ad_platform", "appLovin");
        bundle.putString("ad_source", ad.getNetworkName());
        bundle.putString("ad_format", ad.getFormat().getLabel());
        bundle.putString("ad_unit_name", ad.getAdUnitId());
        bundle.putDouble("value", revenue);
        bundle.putString("currency", "USD");
        firebaseAnalytics.logEvent("ad_impression", bundle);
    }

    public boolean canShowRewarded() {
        if (_currentRewardType == ADS_ADMOB) {
            return admobReward != null;
        }
        if (_currentRewardType == ADS_YANDEX) {
            if (yandexInter4RewardEnabled) {
                return yandexInter != null && yandexInter.isLoaded();
            } else {
                if (yandexReward != null) return yandexReward.isLoaded();
                return yandexInter != null && yandexInter.isLoaded();
            }
        }
        if (_currentRewardType == ADS_APPLOVIN) {
            return applovinReward != null && applovinReward.isReady();
        }

        return false;
    }

    /**
     * For AdMob, a non-null ad means a loaded one, because admobInter is set only in onAdLoaded
     * and cleared on dismissal or failure.
     */
    public boolean canShowInterstitial() {
        if (_currentInterType == ADS_ADMOB) {
            return admobInter != null;
        }
        if (_currentInterType == ADS_YANDEX) {
            return yandexInter != null && yandexInter.isLoaded();
        }
        if (_currentInterType == ADS_APPLOVIN) {
            return applovinInter != null && applovinInter.isReady();
        }

        return false;
    }

    /**
     * Stores the callback, replacing any earlier one, and resets adRewardEarned before showing.
     * The return value reports only that a show was started, not that a reward was earned.
     */
    public boolean showRewarded(RewardedVideoCallback cb) {
        if (canShowRewarded()) {
            rewardCallback = cb;
            adRewardEarned = false;
            if (_currentRewardType == ADS_ADMOB) {
                // The content callback is attached before show so that a dismissal or a failure to
                // show clears the ad, reloads it, and runs the close check.
                admobReward.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        admobReward = null;
                        requestAdmobRewardedVideo();
                        doCheckCancelRewardVideo();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        admobReward = null;
                        requestAdmobRewardedVideo();
                        doCheckCancelRewardVideo();
                    }
                });
                admobReward.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        onRewardSuccess();
                        admobReward = null;
                    }
                });
            } else if (_currentRewardType == ADS_YANDEX) {
                // Setting yandexInter4Reward before show makes the interstitial's dismissal call
                // onRewardSuccess, so the reward is granted on close with no separate reward
                // event.
                if (yandexInter4RewardEnabled) {
                    yandexInter4Reward = true;
                    yandexInter.show();
                    CustomActivity.INSTANCE.sendEvent("h_inter_as_reward");
                } else {
                    if (yandexReward.isLoaded()) {
                        yandexReward.show();
                    } else {
                        yandexInter4Reward = true;
                        yandexInter.show();
                        CustomActivity.INSTANCE.sendEvent("h_inter_as_reward");
                    }
                }
            } else if (_currentRewardType == ADS_APPLOVIN) {
                applovinReward.showAd();
            }
            return true;
        }
        return false;
    }

    /**
     * Waits 300 ms before reporting a close. A reward callback that arrives just after the
     * dismissal sets adRewardEarned, and the close is then skipped; for example, a reward at 100
     * ms wins over the check at 300 ms.
     */
    private void doCheckCancelRewardVideo() {
        if (adRewardEarned) return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!adRewardEarned) {
                    onRewardClose();
                }
            }
        }, 300);
    }

    public boolean showInterstitial() {
        if (canShowInterstitial()) {
            if (_currentInterType == ADS_ADMOB) {
                admobInter.show(activity);

            } else if (_currentInterType == ADS_YANDEX) {
                yandexInter4Reward = false;
                yandexInter.show();
            } else if (_currentInterType == ADS_APPLOVIN) {
                applovinInter.showAd();
            }
            return true;
        }

        return false;
    }

    /**
     * The AdMob path reloads on dismissal. The AppLovin path relies on the listener set in
     * requestApplovinOpenAds to reload.
     */
    public boolean showOpenAds() {
        if (_currentOpenAdsType == ADS_ADMOB) {
            if (admobOpenAd != null) {
                admobOpenAd.show(activity);
                admobOpenAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        requestAdmobOpenAds();
                    }
                });
                return true;

            }
        }
        else if (_currentOpenAdsType == ADS_APPLOVIN) {
            if (applovinInterOpen != null && applovinInterOpen.isReady()) {
                applovinInterOpen.showAd();
                return true;
            }
        }
        return false;
    }

    /**
     * Changes only this view's visibility; loads and refresh timers go on whether it is shown or
     * hidden.
     */
    public void showBannerAds() {
        setVisibility(View.VISIBLE);
    }

    public void hideBannerAds() {

        setVisibility(View.GONE);
    }

    /**
     * Each showRewarded gets at most one of these two calls, because the stored callback is
     * cleared after the first one fires.
     */
    public interface RewardedVideoCallback {
        void onRewardSuccess();

        void onRewardClosed();
    }

    private RewardedVideoCallback rewardCallback = null;

    /**
     * adRewardEarned is set before the callback, so a close check already queued sees the reward
     * and does not report a close.
     */
    public void onRewardSuccess() {
        adRewardEarned = true;
        if (rewardCallback != null) {
            rewardCallback.onRewardSuccess();
            rewardCallback = null;
        }
    }

    private void onRewardClose() {
        if (rewardCallback != null) {
            rewardCallback.onRewardClosed();
            rewardCallback = null;
        }
    }

    /**
     * Parsed units hold their duration in milliseconds (seconds × 1000); the default of 60 is
     * overwritten by every unit that string2ListUnit adds.
     */
    public static class AdUnit {
        private int type;
        private long duration = 60;
    }

    /**
     * An input with no valid unit leaves mix mode and the current list unchanged. Setting the
     * index to -1 makes nextBannerUnit start from the first unit.
     */
    public void setBannerUnits(String strUnits) {
        Vector<AdUnit> units = string2ListUnit(strUnits);
        if (units.size() > 0) {
            isInMixMode = true;
            listUnitBanner.clear();
            for (int i = 0; i < units.size(); i++) {
                listUnitBanner.add(units.get(i));
            }
            currentBannerIndex = -1;
            time2NextBannerUnit = -1;
            nextBannerUnit();
        }
    }

    /**
     * The index wraps to 0 past the end. setBannerType runs only when the network changes, so
     * consecutive units of the same type cause no reload.
     */
    private void nextBannerUnit() {
        currentBannerIndex += 1;
        if (currentBannerIndex >= listUnitBanner.size()) currentBannerIndex = 0;
        AdUnit unit = listUnitBanner.get(currentBannerIndex);
        time2NextBannerUnit = unit.duration;
        if (_currentBannerType != unit.type) {
            setBannerType(unit.type);
        }
    }

    /**
     * Durations move in 10000 ms ticks and switch only once the remainder drops below zero. For
     * example, a 30000 ms unit goes 20000, 10000, 0, -10000 and switches on the fourth tick, 40 s
     * later. The second-banner countdown fires at zero or below, and only once, because afterwards
     * its delay is no longer above zero.
     */
    private void processTimeBanner(long elapseTime) {
        timeShow += elapseTime;
        if (time2NextBannerUnit >= 0) {
            time2NextBannerUnit -= elapseTime;
            if (time2NextBannerUnit < 0) {
                nextBannerUnit();
            }
        }
        if (_2ndBannerTime > 0) {
            _2ndBannerTime -= elapseTime;
            if (_2ndBannerTime <= 0) {
                if (_2ndBannerType != -1) {
                    isAllPriceBanner = true;
                    setBannerType(_2ndBannerType);
                }
            }
        }
    }

    /**
     * Any value other than the three network codes falls back to ADS_ADMOB, so a stored type is
     * never outside the known set.
     */
    private int verifyBannerType(int n) {
        if (n == ADS_ADMOB || n == ADS_YANDEX || n == ADS_APPLOVIN) return n;
        return ADS_ADMOB;
    }

    private int verifyInterType(int n) {
        if (n == ADS_ADMOB || n == ADS_YANDEX || n == ADS_APPLOVIN) return n;
        return ADS_ADMOB;
    }

    private int verifyOpenAdsType(int n) {
        if (n == ADS_ADMOB || n == ADS_APPLOVIN) return n;
        return 0;
    }

    private int verifyRewardType(int n) {
        if (n == ADS_ADMOB || n == ADS_YANDEX || n == ADS_APPLOVIN) return n;
        return ADS_ADMOB;
    }

    /**
     * Splits on '|' into units and each unit on ':' into type and seconds. For example,
     * "1:30|3:60" gives (1, 30000) and (3, 60000). Pieces without exactly two parts are skipped,
     * so "" yields an empty list. A non-numeric part throws NumberFormatException, and seconds
     * above 2,147,483 overflow the int product.
     */
    public Vector<AdUnit> string2ListUnit(String strUnits) {
        Vector<AdUnit> listUnit = new Vector<>();
        String[] units = strUnits.split("[|]");
        for (int i = 0; i < units.length; i++) {
            AdUnit unit = new AdUnit();
            String[] pairs = units[i].split("[:]");
            if (pairs.length == 2) {
                unit.type = Integer.parseInt(pairs[0]);
                unit.duration = Integer.parseInt(pairs[1]) * 1000;
                listUnit.add(unit);
            }
        }
        return listUnit;
    }

    /**
     * Removing first keeps a single tick pending, whether this is called from setActivity,
     * onResume or the tick itself.
     */
    private void waitTickTime() {
        removeTickTime();
        dHandler.postDelayed(timerRunnable, 1000 * 10);
    }

    private void removeTickTime() {
        dHandler.removeCallbacks(timerRunnable);
    }

    private void onTimePlus(long elapseTime) {
        processTimeBanner(elapseTime);
    }

    private int emptyCount = 0;

    public void setCheckEmptyBanner(boolean e) {
        needCheckEmpty = e;
    }

    /**
     * Samples the MAX banner at mid-height: the center first, then 1/3, 2/3 and 1/4 of the width.
     * If any sample is not pure black, the banner counts as filled. For example, four blank checks
     * in a row raise emptyCount to 1 and send an event with timeShow in seconds (120000 ms gives
     * 120). A later filled check after four or more blanks sends the streak length.
     */
    public void checkBannerEmpty() {
        if (!needCheckEmpty) return;

        if(_currentBannerType == ADS_APPLOVIN && maxBanner != null) {
            Bitmap bm = takeScreenshotForView(maxBanner);
            if (bm == null) return;
            int color = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
            boolean ok = !isBlankColor(color);
            if (!ok) {
                ok = !isBlankColor(bm.getPixel(bm.getWidth() / 3, bm.getHeight() / 2)) ||
                        !isBlankColor(bm.getPixel(bm.getWidth() * 2/3, bm.getHeight() / 2)) ||
                        !isBlankColor(bm.getPixel(bm.getWidth() / 4, bm.getHeight() / 2));
            }
            if (ok) {
                if (bannerEmptyInARow >= 4) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bannerEmptyInARow", bannerEmptyInARow);
                    CustomActivity.INSTANCE.sendEvent("max_ads_return", bundle);
                }
                bannerEmptyInARow = 0;
            } else {
                bannerEmptyInARow++;
                if (bannerEmptyInARow == 4) {
                    // too long empty
                    emptyCount ++;
                    if (emptyCount == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("time", (int)(timeShow / 1000));
                        CustomActivity.INSTANCE.sendEvent("max_empty_ads", bundle);
                    }
                }
            }
        }
    }
    /**
     * Alpha is ignored, so only pure black, at any transparency, counts as blank.
     */
    private boolean isBlankColor(int color) {
        return Color.red(color) == 0 && Color.blue(color) == 0 && Color.green(color)==0;
    }

    /**
     * Measures and lays out the view at its current size and position, then copies its drawing
     * cache into a new bitmap before turning the cache off. The result is null when no cache could
     * be built.
     */
    public Bitmap takeScreenshotForView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout((int) view.getX(), (int) view.getY(), ((int) view.getX()) + view.getMeasuredWidth(), ((int) view.getY()) + view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        if (view.getDrawingCache() == null) return null;
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }
}
