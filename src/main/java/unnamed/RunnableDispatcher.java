/*
 * A single Runnable that forwards to one of thirty actions chosen by the type byte given at
 * construction. Cases 0 through 28 each perform one action, and any other byte falls through to
 * the MaterialTimePicker call. The stored target is untyped and is cast only when run executes, so
 * a target whose runtime type does not match its case throws ClassCastException at that point
 * rather than at construction. The same class can therefore stand in wherever a Runnable is needed
 * for any of these targets.
 */
package unnamed;

import androidx.activity.FullyDrawnReporter;
import androidx.fragment.app.FragmentManager;
import androidx.room.InvalidationTracker;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.firebase.installations.FirebaseInstallations;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.L4;
import com.inmobi.media.Lo;
import com.ironsource.adapters.fyber.banner.FyberBannerAdapter;
import com.ironsource.adapters.fyber.interstitial.FyberInterstitialAdapter;
import com.ironsource.adapters.fyber.rewarded.FyberRewardedAdapter;
import com.ironsource.adapters.inmobi.banner.InMobiBannerAdapter;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.mobilefuse.sdk.internal.IntervalTaskRunner;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.locationaware.LocationAwareGdprImpl;
import com.smaato.sdk.core.locationaware.LocationAwareLgpdImpl;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.zmaticoo.sdk.flow.api.LoggingApiProvider;

import io.bidmachine.ads.networks.gam.InternalGAMAd;
import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.media3.exoplayer.hls.HlsSampleStreamWrapper;

import java.util.concurrent.Future;

import net.pubnative.lite.sdk.mraid.MRAIDInterstitial;
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView;

public final class RunnableDispatcher implements Runnable {
    /**
     * Selects the case in run and is fixed for the object's lifetime.
     */
    public final byte type;
    /**
     * Receives the cast matching the selected case; for case 13 it must be an InMobiBanner, not
     * the adapter whose static method is called.
     */
    public final Object target;

    public RunnableDispatcher(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                FirebaseInstallations.d((FirebaseInstallations) this.target);
                return;
            case 1:
                FragmentManager.c((FragmentManager) this.target);
                return;
            case 2:
                FullyDrawnReporter.a((FullyDrawnReporter) this.target);
                return;
            case 3:
                ((Future) this.target).cancel(false);
                return;
            case 4:
                FyberBannerAdapter.b((FyberBannerAdapter) this.target);
                return;
            case 5:
                FyberInterstitialAdapter.a((FyberInterstitialAdapter) this.target);
                return;
            case 6:
                FyberRewardedAdapter.b((FyberRewardedAdapter) this.target);
                return;
            case 7:
                ((GoogleAdvertisingClientInfo) this.target).fetchGAIDandTrackingEnabled();
                return;
            case 8:
                ((HlsSampleStreamWrapper.Callback) this.target).onPrepared();
                return;
            case 9:
                ((com.google.android.exoplayer2.source.hls.HlsSampleStreamWrapper.Callback) this.target).onPrepared();
                return;
            case 10:
                ((androidx.media3.exoplayer.hls.HlsSampleStreamWrapper.Callback) this.target).onPrepared();
                return;
            case 11:
                HyBidEndCardView.e((HyBidEndCardView) this.target);
                return;
            case 12:
                InMobiAudio.a((InMobiAudio) this.target);
                return;
            case 13:
                InMobiBannerAdapter.b((InMobiBanner) this.target);
                return;
            case 14:
                InternalAd.a((InternalAd) this.target);
                return;
            case 15:
                InternalGAMAd.d((InternalGAMAd) this.target);
                return;
            case 16:
                ((InterstitialAdActivity) this.target).finish();
                return;
            case 17:
                InterstitialAdBaseDelegate.l((InterstitialAdBaseDelegate) this.target);
                return;
            case 18:
                ((InterstitialCsmAdLoader) this.target).loadAd();
                return;
            case 19:
                IntervalTaskRunner.a((IntervalTaskRunner) this.target);
                return;
            case 20:
                InvalidationTracker.a((InvalidationTracker) this.target);
                return;
            case 21:
                L4.a((L4) this.target);
                return;
            case 22:
                LevelPlayNativeAd.c((LevelPlayNativeAd) this.target);
                return;
            case 23:
                Lo.a((Lo) this.target);
                return;
            case 24:
                ((LocationAwareGdprImpl) this.target).checkConsentCountry();
                return;
            case 25:
                ((LocationAwareLgpdImpl) this.target).checkConsentCountry();
                return;
            case 26:
                ((LoggingApiProvider) this.target).a();
                return;
            case 27:
                MRAIDInterstitial.t0((MRAIDInterstitial) this.target);
                return;
            case 28:
                MaterialButton.c((MaterialButton) this.target);
                return;
            default:
                // Any byte outside 0 to 28, including negative values, runs this call.
                MaterialTimePicker.A((MaterialTimePicker) this.target);
                return;
        }
    }
}
