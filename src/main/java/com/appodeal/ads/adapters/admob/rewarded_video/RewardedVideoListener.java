/*
 * Routes callbacks from several ad, consent, analytics and UI libraries to static handlers on one
 * wrapped target object, so one class can stand in for many small listener implementations.
 * Whoever creates it picks the target and a type code. Each interface method casts the target to
 * the class it expects and passes the callback arguments on. Where one interface method serves
 * more than one receiver (onActivityResult, onPaidEvent, run and the two-argument accept), a
 * switch on type picks the handler, and the last case is the default. Both fields are final, so an
 * instance stays bound to one target and one route.
 */
package com.appodeal.ads.adapters.admob.rewarded_video;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.appodeal.ads.adapters.applovin_max.ApplovinMaxInitListener;
import com.appodeal.ads.adapters.bidonmediation.banner.AdmobBannerImpl;
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl;
import com.appodeal.ads.adapters.bidonmediation.interstitial.AdmobInterstitialImpl$load$requestListener$1;
import com.appodeal.ads.adapters.iab.unified.UnifiedListener;
import com.appodeal.ads.adapters.iab.unified.UnifiedCallback;
import com.appodeal.ads.regulator.ConsentFormHandler;
import com.appodeal.ads.regulator.ConsentFormCallback;
import com.appodeal.ads.services.sentry_analytics.SentryAnalyticsService;
import com.appodeal.ads.unified.UnifiedRewardedCallback;
import com.appodeal.consent.ConsentManager;
import com.appodeal.consent.ConsentManagerError;
import com.appodeal.consent.OnConsentFormDismissedListener;
import com.appodeal.consent.OnConsentFormLoadFailureListener;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity;
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler;
import com.pubmatic.sdk.common.network.POBNetworkHandler;
import com.pubmatic.sdk.common.network.POBNetworkResult;
import com.pubmatic.sdk.common.service.POBDeviceIpUpdaterService;
import com.pubmatic.sdk.common.utility.POBTimeoutHandler;
import com.pubmatic.sdk.common.utility.POBUtils;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

import io.sentry.Breadcrumb;
import io.sentry.Hint;
import io.sentry.ILogger;
import io.sentry.IScope;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.util.HintUtils;
import io.sentry.util.TracingUtils;

import org.bidon.dtexchange.impl.DTExchangeRewarded;
import org.bidon.startio.impl.StartIoRewardedImpl;

/**
 * Shared listener that forwards each callback to the wrapped target; {@code type} selects
 * the delegate where one interface method serves several targets.
 */
public final class RewardedVideoListener implements OnUserEarnedRewardListener, AppLovinSdk.SdkInitializationListener, OnPaidEventListener, UnifiedListener, OnConsentFormDismissedListener, SentryOptions.BeforeBreadcrumbCallback, OnConsentFormLoadFailureListener, ActivityResultCallback, POBTimeoutHandler.POBTimeoutHandlerListener, POBNetworkHandler.POBNetworkResultListener, OnApplyWindowInsetsListener, ScopeCallback, HintUtils.SentryHintFallback, Scope.IWithPropagationContext, InneractiveFullScreenAdRewardedListener, VideoListener {
    /**
     * Route selector, read only by the methods that switch on it. The codes seen here are 2, 8,
     * 13, 14, 15 and 16, and any other value takes each switch's default branch.
     */
    public final byte type;
    /**
     * Receiver for every forwarded callback. Its runtime class must match the cast in whichever
     * method the library calls, or a ClassCastException is thrown when the callback arrives, not
     * at construction.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a mismatched pairing of obj and b only shows up when a callback
     * comes in.
     */
    public RewardedVideoListener(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    /**
     * Hands the delivered value to the target UnifiedCallback unchanged; type is not consulted.
     */
    @Override // com.appodeal.ads.adapters.iab.unified.UnifiedListener
    public void deliver(Object obj) {
        ((UnifiedCallback) this.target).handleResult(obj);
    }

    @Override // io.sentry.util.HintUtils.SentryHintFallback
    public void accept(Object obj, Class cls) {
        byte b = this.type;
        Object obj2 = this.target;
        // Type 16 means the target is an ILogger; every other code treats it as a
        // SentryNullableConsumer, so the caller must pair this route with the matching target.
        switch (b) {
            case 16:
                HintUtils.a((ILogger) obj2, obj, cls);
                return;
            default:
                HintUtils.b((HintUtils.SentryNullableConsumer) obj2, obj, cls);
                return;
        }
    }

    @Override // io.sentry.SentryOptions.BeforeBreadcrumbCallback
    public Breadcrumb execute(Breadcrumb breadcrumb, Hint hint) {
        // Returns whatever the service's filter gives back; under the Sentry breadcrumb callback
        // contract a null result drops the breadcrumb.
        return SentryAnalyticsService.filterBreadcrumb((SentryAnalyticsService) this.target, breadcrumb, hint);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        byte b = this.type;
        Object obj2 = this.target;
        // Type 8 routes to MraidActivity and any other code to VastActivity; in both cases obj is
        // cast to ActivityResult.
        switch (b) {
            case 8:
                MraidActivity.a((MraidActivity) obj2, (ActivityResult) obj);
                return;
            default:
                VastActivity.a((VastActivity) obj2, (ActivityResult) obj);
                return;
        }
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Passes the reward item to the rewarded handler together with the wrapped callback.
        UnifiedAdmobRewarded.handleUserEarnedReward((UnifiedRewardedCallback) this.target, rewardItem);
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // Forwards the SDK configuration to the MAX init listener held as target.
        ApplovinMaxInitListener.handleSdkInitialized((ApplovinMaxInitListener) this.target, appLovinSdkConfiguration);
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public void onPaidEvent(AdValue adValue) {
        byte b = this.type;
        Object obj = this.target;
        // Type 2 sends the revenue value to the banner; every other code sends it to the
        // interstitial request-listener handler.
        switch (b) {
            case 2:
                AdmobBannerImpl.handlePaidEvent((AdmobBannerImpl) obj, adValue);
                return;
            default:
                AdmobInterstitialImpl$load$requestListener$1.handlePaidEvent((AdmobInterstitialImpl) obj, adValue);
                return;
        }
    }

    @Override // com.appodeal.consent.OnConsentFormDismissedListener
    public void onConsentFormDismissed(ConsentManagerError consentManagerError) {
        // Forwards the dismissal error, which may be null, to the consent form callback held as
        // target.
        ConsentFormHandler.handleFormDismissed((ConsentFormCallback) this.target, consentManagerError);
    }

    @Override // com.appodeal.consent.OnConsentFormLoadFailureListener
    public void onConsentFormLoadFailure(ConsentManagerError consentManagerError) {
        // The target here is a dismissal listener, so a load failure reaches the same kind of
        // receiver as a dismissal does.
        ConsentManager.handleFormLoadFailure((OnConsentFormDismissedListener) this.target, consentManagerError);
    }

    @Override // com.pubmatic.sdk.common.network.POBNetworkHandler.POBNetworkResultListener
    public void onResult(POBNetworkResult pOBNetworkResult) {
        // Passes the network result to the IP updater service held as target.
        POBDeviceIpUpdaterService.b((POBDeviceIpUpdaterService) this.target, pOBNetworkResult);
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // The target is the view the insets handler works on, passed alongside the view the
        // framework reports; the returned insets go back to the framework.
        return POBUtils.b((View) this.target, view, windowInsetsCompat);
    }

    @Override // com.pubmatic.sdk.common.utility.POBTimeoutHandler.POBTimeoutHandlerListener
    public void onTimeout() {
        // A timeout carries no data, so only the overlay handler is passed on.
        POBCTAOverlayHandler.c((POBCTAOverlayHandler) this.target);
    }

    @Override // io.sentry.ScopeCallback
    public void run(IScope iScope) {
        byte b = this.type;
        Object obj = this.target;
        // Codes 13, 14 and 15 pick the gesture listener and the buffer and session capture
        // strategies. The default treats the target as a PropagationContext and passes the scope
        // first, which reverses the argument order of the other branches.
        switch (b) {
            case 13:
                SentryGestureListener.c((SentryGestureListener) obj, iScope);
                return;
            case 14:
                BufferCaptureStrategy.c((BufferCaptureStrategy) obj, iScope);
                return;
            case 15:
                SessionCaptureStrategy.d((SessionCaptureStrategy) obj, iScope);
                return;
            default:
                TracingUtils.c(iScope, (PropagationContext) obj);
                return;
        }
    }

    @Override // io.sentry.Scope.IWithPropagationContext
    public void accept(PropagationContext propagationContext) {
        // Mirror of run's default branch: here the scope is the target and the propagation context
        // arrives as the argument.
        TracingUtils.b((IScope) this.target, propagationContext);
    }

    @Override // com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
    public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
        // Forwards the reward event and its ad spot to the DT Exchange rewarded ad held as target.
        DTExchangeRewarded.a((DTExchangeRewarded) this.target, inneractiveAdSpot);
    }

    @Override // com.startapp.sdk.adsbase.adlisteners.VideoListener
    public void onVideoCompleted() {
        // Video completion carries no data, so only the Start.io rewarded ad is passed on.
        StartIoRewardedImpl.a((StartIoRewardedImpl) this.target);
    }
}
