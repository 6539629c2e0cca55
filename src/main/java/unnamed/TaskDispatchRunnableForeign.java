package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.button.MaterialButton;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.H1;
import com.inmobi.media.Kc;
import com.inmobi.media.Kj;
import com.inmobi.media.N2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.Ff;
import com.ironsource.adapters.fyber.interstitial.FyberInterstitialAdapter;
import com.ironsource.adapters.fyber.rewarded.FyberRewardedAdapter;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.smaato.sdk.core.linkhandler.IntentLauncher;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;
import com.vungle.ads.internal.persistence.FilePreferences;
import com.zmaticoo.sdk.flow.api.LoggingApiProvider;
import io.appmetrica.analytics.impl.J0;
import io.appmetrica.analytics.impl.Kb;
import io.appmetrica.analytics.impl.V;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import java.util.concurrent.CountDownLatch;
import net.pubnative.lite.sdk.mraid.nativefeature.MRAIDNativeFeatureProvider;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;
import net.pubnative.lite.sdk.vpaid.CloseButtonListener;
import org.json.JSONArray;

// Foreign cases of TaskDispatchRunnable, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class TaskDispatchRunnableForeign {
    // TaskDispatchRunnable, first commit lines 60-63
 * One Runnable type serves many unrelated call sites. The kind byte picks which helper receives
 * target and argument, so each creator must pass the object types that its kind's case casts to. A
 * wrong pairing is not caught when the object is built. It fails with ClassCastException only when
 * run() executes, usually on another thread.
    // TaskDispatchRunnable, first commit lines 72-153
        // Each case casts both fields again on every run. Renumbering a case silently redirects
        // every creator that still passes the old kind.
        switch (this.kind) {
            case 0:
                Ff owner = (Ff) this.target;
                com.ironsource.le payload = (com.ironsource.le) this.argument;
                Ff.b(owner, payload);
                break;
            case 1:
                FilePreferences.a((FilePreferences) this.target, (HashMap) this.argument);
                break;
            case 2:
                FragmentStrictMode.b((FragmentStrictMode.Policy) this.target, (Violation) this.argument);
                break;
            case 3:
                FragmentStrictMode.a((String) this.target, (Violation) this.argument);
                break;
            case 4:
                FyberInterstitialAdapter fyberInterstitialAdapter = (FyberInterstitialAdapter) this.target;
                Activity activity = (Activity) this.argument;
                FyberInterstitialAdapter.c(fyberInterstitialAdapter, activity);
                break;
            case 5:
                FyberRewardedAdapter.a((FyberRewardedAdapter) this.target, (Activity) this.argument);
                break;
            case 6:
                H1.a((Context) this.target, (H1) this.argument);
                break;
            case 7:
                ((CancellableContinuation3) this.target).resumeOn((IoDispatcher) this.argument);
                break;
            case 8:
                HyBidAdvertisingId.b((HyBidAdvertisingId) this.target, (HyBidAdvertisingId.Listener) this.argument);
                break;
            case 9:
                HyBidEndCardView.b((HyBidEndCardView) this.target, (CloseButtonListener) this.argument);
                break;
            case 10:
                InMobiBanner.a((InMobiBanner) this.target, (Function0) this.argument);
                break;
            case 11:
                InMobiSdk.b((SdkInitializationListener) this.target, (String) this.argument);
                break;
            case 12:
                InlineStoreActivity.b((Map) this.target, (com.ironsource.y5) this.argument);
                break;
            case 13:
                IntentLauncher.a((IntentLauncher) this.target, (Intent) this.argument);
                break;
            case 14:
                IronSourceThreadManager.b((Runnable) this.target, (CountDownLatch) this.argument);
                break;
            case 15:
                J0.a((J0) this.target, (PluginErrorDetails) this.argument);
                break;
            case 16:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.target, (JobParameters) this.argument);
                break;
            case 17:
                Kb.a((Kb) this.target, (V) this.argument);
                break;
            case 18:
                Kc.a((N2) this.target, (Kc) this.argument);
                break;
            case 19:
                Kj.a((com.inmobi.media.bk) this.target, (Bitmap) this.argument);
                break;
            case 20:
                LevelPlayNativeAd.e((LevelPlayNativeAd) this.target, (IronSourceError) this.argument);
                break;
            case 21:
                LinkHandler.a((LinkHandler) this.target, (List) this.argument);
                break;
            case 22:
                LocationManagerCompat.a((Consumer) this.target, (Location) this.argument);
                break;
            case 23:
                ((LoggingApiProvider) this.target).a((JSONArray) this.argument);
                break;
            case 24:
                MRAIDNativeFeatureProvider.b((MRAIDNativeFeatureProvider) this.target, (String) this.argument);
                break;
    // TaskDispatchRunnable, first commit lines 162-162
                        ImageFileUtils.throwUninitialized("mainView");
    // TaskDispatchRunnable, first commit lines 171-171
                            ImageFileUtils.throwUninitialized("mainView");
    // TaskDispatchRunnable, first commit lines 176-176
                            break;
    // TaskDispatchRunnable, first commit lines 180-194
                break;
            case 26:
                MaterialButton.f((MaterialButton) this.target, (Runnable) this.argument);
                break;
            case 27:
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl) this.target, (Long) this.argument);
                break;
            case 28:
                MaxFullscreenAdImpl.b.d((MaxFullscreenAdImpl.b) this.target, (MaxAd) this.argument);
                break;
            // Every kind outside 0 to 28 lands here, including negative byte values, and is cast
            // as the MaxFullscreenAdImpl.b case.
            default:
                MaxFullscreenAdImpl.b.e((MaxFullscreenAdImpl.b) this.target, (com.applovin.impl.g3) this.argument);
                break;
}
