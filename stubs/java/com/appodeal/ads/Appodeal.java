package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.initializing.ApdInitializationCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Appodeal SDK's facade (com.appodeal:appodeal, not served by a registry): only
 * the members the app calls. There is no ad network behind it, so no ad ever loads: a cache
 * request is answered with the failed-to-load callback, isLoaded is false and show returns false.
 * Initialisation finishes with no error. The callbacks the app registers are kept in the public
 * fields below, where only a test may call them to play an ad's events; likewise only a test may
 * set filledTypes (the ad types that have an ad ready to show).
 */
public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;
    public static final int MREC = 256;
    public static final int NATIVE = 512;

    public static volatile RewardedVideoCallbacks rewardedVideoCallbacks;
    public static volatile BannerCallbacks bannerCallbacks;
    public static volatile InterstitialCallbacks interstitialCallbacks;
    public static volatile MrecCallbacks mrecCallbacks;
    public static volatile NativeCallbacks nativeCallbacks;
    public static volatile int filledTypes;

    private static int initializedTypes;
    private static int bannerViewId;
    private static int mrecViewId;

    private Appodeal() {
    }

    public static void initialize(Context context, String appKey, int adTypes, ApdInitializationCallback callback) {
        initializedTypes |= adTypes;
        if (callback != null) {
            callback.onInitializationFinished(new ArrayList<>());
        }
    }

    /** The ad server's endpoint URL: the stand-in has none, so it answers an empty string. */
    public static String getEndpoint() {
        return "";
    }

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) != 0;
    }

    public static boolean isLoaded(int adType) {
        return (filledTypes & adType) != 0;
    }

    public static boolean canShow(int adType) {
        return (filledTypes & adType) != 0;
    }

    public static boolean show(Activity activity, int adType) {
        return (filledTypes & adType) != 0;
    }

    /** No network answers, so every request ends in the failed-to-load callback of its type. */
    public static void cache(Activity activity, int adType) {
        if ((adType & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
        if ((adType & BANNER_VIEW) != 0 && bannerCallbacks != null) bannerCallbacks.onBannerFailedToLoad();
        if ((adType & INTERSTITIAL) != 0 && interstitialCallbacks != null) interstitialCallbacks.onInterstitialFailedToLoad();
        if ((adType & MREC) != 0 && mrecCallbacks != null) mrecCallbacks.onMrecFailedToLoad();
        if ((adType & NATIVE) != 0 && nativeCallbacks != null) nativeCallbacks.onNativeFailedToLoad();
    }

    public static void destroy(int adType) {
    }

    public static List<NativeAd> getNativeAds(int count) {
        return Collections.emptyList();
    }

    public static double getPredictedEcpm(int adType) {
        return 0.0;
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void setMrecViewId(int id) {
        mrecViewId = id;
    }

    public static void setChildDirectedTreatment(Boolean value) {
    }

    public static void setNonPersonalized(boolean value) {
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setMrecCallbacks(MrecCallbacks callbacks) {
        mrecCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }
}
