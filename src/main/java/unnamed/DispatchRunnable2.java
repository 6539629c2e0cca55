/*
 * Runs one deferred action on a stored object when executed as a Runnable: the opcode given at
 * construction picks one of thirty branches, and the target is cast to that branch's type before
 * the call. Some branches call an instance method directly, such as closeLayout, destroy or
 * invalidate, while others pass the target to a static helper of another class. No other state is
 * kept, so running an instance again repeats the same call on the same target. A target whose
 * class does not match the opcode makes run throw ClassCastException.
 */
package unnamed;

import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.communicator.MessagingServiceImpl;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.ironsource.O9;
import com.ironsource.adapters.mintegral.banner.MintegralBannerAdapter;
import com.ironsource.adapters.mobilefuse.banner.MobileFuseBannerAdapter;
import com.ironsource.adapters.moloco.banner.MolocoBannerAdapter;
import com.ironsource.adapters.mytarget.banner.MyTargetBannerAdapter;
import com.ironsource.adapters.ogury.banner.OguryBannerAdapter;
import com.ironsource.adapters.pangle.banner.PangleBannerAdapter;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetContentProvider;
import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.startapp.sdk.ads.interstitials.OverlayActivity;
import com.unity3d.ironsourceads.InitListener;
import com.zmaticoo.sdk.base.common.MaticooInnerActivity;

import io.bidmachine.NetworkRegistry;
import io.bidmachine.NetworkRegistryCallback;
import io.bidmachine.ads.networks.mraid.MraidBannerAd;
import io.bidmachine.ads.networks.mraid.MraidFullScreenAd;
import io.bidmachine.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import io.bidmachine.media3.ui.PlayerControlView;
import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.util.network.NetworkRequest;

import net.pubnative.lite.sdk.network.PNHttpClient;
import net.pubnative.lite.sdk.network.PendingRequest;
import net.pubnative.lite.sdk.views.PNAPIContentInfoView;
import net.pubnative.lite.sdk.views.PNWebView;

public final class DispatchRunnable2 implements Runnable {
    /**
     * Branch selectors are 0 to 28; any other byte value, negatives included, runs the default
     * branch.
     */
    public final byte opcode;
    /**
     * Typed as Object so one class can serve every branch; the real type is checked only by the
     * cast inside run.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a mismatch surfaces only when run executes, not when
     * the Runnable is created or posted.
     */
    public DispatchRunnable2(Object obj, byte b) {
        this.opcode = b;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.opcode;
        Object obj = this.target;
        // Every branch returns right after its one call, so exactly one action runs per invocation
        // and no case falls through.
        switch (b) {
            case 0:
                ((MaticooInnerActivity) obj).b();
                return;
            case 1:
                MaxAdPlacer.c((MaxAdPlacer) obj);
                return;
            case 2:
                MaxNativeAdView.c((MaxNativeAdView) obj);
                return;
            // The target here is the message object itself, handed to a static helper on
            // MessagingServiceImpl rather than to a service instance.
            case 3:
                MessagingServiceImpl.d((CommunicatorMessageImpl) obj);
                return;
            case 4:
                MintegralBannerAdapter.a((MintegralBannerAdapter) obj);
                return;
            case 5:
                MobileFuseBannerAdapter.a((MobileFuseBannerAdapter) obj);
                return;
            case 6:
                MolocoBannerAdapter.a((MolocoBannerAdapter) obj);
                return;
            case 7:
                MoreOfferContainerView.b((MoreOfferContainerView) obj);
                return;
            case 8:
                MraidBannerAd.b((MraidBannerAd) obj);
                return;
            case 9:
                MraidFullScreenAd.b((MraidFullScreenAd) obj);
                return;
            case 10:
                ((MraidInteractor) obj).handleVisibilityParamsCheck();
                return;
            // The target must be a MyTargetView even though the helper lives on
            // MyTargetBannerAdapter, so pair this opcode with the view, not the adapter.
            case 11:
                MyTargetBannerAdapter.a((MyTargetView) obj);
                return;
            case 12:
                MyTargetContentProvider.a((MyTargetContentProvider) obj);
                return;
            case 13:
                ((NativeAdViewModel) obj).launchPrivacyUrl();
                return;
            case 14:
                ((MaterialBackOrchestrator) obj).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 15:
                // The target is the callback interface itself, passed to a static NetworkRegistry
                // helper.
                NetworkRegistry.b((NetworkRegistryCallback) obj);
                return;
            case 16:
                NetworkRequest.a((NetworkRequest) obj);
                return;
            case 17:
                // Takes an InitListener as the target and passes it to a static helper on O9.
                O9.c((InitListener) obj);
                return;
            case 18:
                OMWebViewViewabilityTracker.a((OMWebViewViewabilityTracker) obj);
                return;
            case 19:
                OguryBannerAdapter.b((OguryBannerAdapter) obj);
                return;
            case 20:
                OverlayActivity.a((OverlayActivity) obj);
                return;
            case 21:
                ((PNAPIContentInfoView) obj).closeLayout();
                return;
            case 22:
                // The target is a PendingRequest, passed to a static PNHttpClient helper rather
                // than to a client instance.
                PNHttpClient.a((PendingRequest) obj);
                return;
            case 23:
                ((PNWebView) obj).destroy();
                return;
            case 24:
                PangleBannerAdapter.b((PangleBannerAdapter) obj);
                return;
            case 25:
                PlaybackVideoGraphWrapper.b((PlaybackVideoGraphWrapper) obj);
                return;
            case 26:
                // Cases 26 and 27 target two different PlayerControlView classes,
                // io.bidmachine.media3.ui and androidx.media3.ui; case 28 and the default split
                // PlayerView the same way.
                PlayerControlView.a((PlayerControlView) obj);
                return;
            case 27:
                androidx.media3.ui.PlayerControlView.c((androidx.media3.ui.PlayerControlView) obj);
                return;
            case 28:
                ((PlayerView) obj).invalidate();
                return;
            default:
                ((androidx.media3.ui.PlayerView) obj).invalidate();
                return;
        }
    }
}
