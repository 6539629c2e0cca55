/*
 * Packs a deferred call into a Runnable. The constructor takes three untyped argument slots and a
 * byte id, and run uses the id to pick one static target, cast each slot to the type that target
 * expects and call it. The slots carry no type information, so whoever creates an instance must
 * put matching objects in matching slots for the chosen id. A mismatch appears as a
 * ClassCastException only when run executes, on whatever thread runs it. Id 23 is the only branch
 * that does its own work instead of forwarding, and it reports back through shared Ref holders.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener

import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.iab.omid.library.amazon5.adsession.FriendlyObstructionPurpose
import com.inmobi.media.G3
import com.inmobi.media.Ha
import com.inmobi.media.Uo
import com.ironsource.O9
import com.ironsource.adapters.fyber.FyberAdapter
import com.ironsource.adapters.inmobi.InMobiAdapter
import com.ironsource.adapters.pangle.PangleAdapter
import com.ironsource.adapters.pangle.banner.PangleBannerAdapter
import com.ironsource.adapters.pangle.banner.PangleBannerListener
import com.ironsource.adapters.pangle.interstitial.PangleInterstitialAdapter
import com.ironsource.adapters.pangle.rewarded.PangleRewardedAdapter
import com.smaato.sdk.interstitial.EventListener
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications
import com.smaato.sdk.nativead.repository.NativeAdRepository
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl
import com.unity3d.ads.UnityAds
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.services.ads.operation.load.LoadOperationState

import io.appmetrica.analytics.impl.J0
import io.appmetrica.analytics.plugins.PluginErrorDetails
import io.bidmachine.ads.networks.gam.InternalGAMAd
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAd
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAdPresentListener
import io.bidmachine.ads.networks.gam_dynamic.InternalAd
import io.bidmachine.ads.networks.gam_dynamic.InternalFullscreenAd
import io.bidmachine.ads.networks.gam_dynamic.InternalFullscreenAdPresentListener
import io.bidmachine.ads.networks.gam_dynamic.InternalLoadListener
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd
import io.bidmachine.util.Executable
import io.bidmachine.util.IntentUtilsKt
import io.bidmachine.util.viewabilitytracker.model.ActionEvent

import kotlin.jvm.internal.Ref

/**
 * Holds no state besides the four constructor values, which never change, so running the same
 * instance again repeats the same call.
 */
class DispatchRunnable8
    (val first: Any?, val second: Any?, val third: Any?, val id: Byte) : Runnable {
    // Returns nothing. Any value the target returns is discarded, and an exception from a cast or
    // from the target propagates out of run. Id 23 instead reports its outcome through the Ref
    // holders.
    override fun run() {
        // Ids 0 to 28 each have their own branch. Every other byte, including negative ones after
        // toInt, lands in else and runs the rewarded-ad call and its casts instead of being
        // rejected.
        when (id.toInt()) {
            0 -> {
                // Ids 0, 19 and 20 share one shape: a dispatcher, the listener to notify and the
                // event payload, in that order. Ids 19 and 20 take that shape from two different
                // media-library packages, so their objects are not interchangeable.
                DrmSessionEventListener.EventDispatcher.e(
                    first as DrmSessionEventListener.EventDispatcher,
                    second as DrmSessionEventListener,
                    third as Exception
                )
            }

            1 -> {
                DtbOmSdkSessionManager.c(
                    first as DtbOmSdkSessionManager,
                    second as View,
                    third as FriendlyObstructionPurpose
                )
            }

            2 -> {
                // Here the slot order and the parameter order differ: second becomes the first
                // argument and first the second, but callers must still put the notifications
                // object in first.
                EventListenerNotifications.b(
                    second as EventListener,
                    first as EventListenerNotifications,
                    third as Throwable
                )
            }

            3 -> {
                FullScreenAd.n(
                    first as FullScreenAd,
                    second as ActionEvent,
                    third as io.bidmachine.util.Error
                )
            }

            4 -> {
                FyberAdapter.c(
                    first as FyberAdapter,
                    second as Context,
                    third as String
                )
            }

            5 -> {
                G3.a(
                    first as G3,
                    second as ViewGroup,
                    third as Uo
                )
            }

            6 -> {
                Ha.a(first as com.inmobi.media.xi, second as Ha, third as String)
            }

            7 -> {
                ImageViewUtils.e(
                    first as com.applovin.impl.sdk.l,
                    second as Bitmap,
                    third as ImageView
                )
            }

            8 -> {
                // For ids 8 and 26 the Context comes first and the adapter instance last. This is
                // the reverse of ids 4 and 10 to 13, where the receiver leads, so the slots follow
                // each target's parameter order rather than a fixed layout.
                InMobiAdapter.a(
                    first as Context,
                    second as String,
                    third as InMobiAdapter
                )
            }

            9 -> {
                IntentUtilsKt.a(
                    first as Context,
                    second as String,
                    third as Executable
                )
            }

            10 -> {
                InternalAd.e(
                    first as InternalAd,
                    second as Context,
                    third as InternalLoadListener
                )
            }

            11 -> {
                InternalFullscreenAd.i(
                    first as InternalFullscreenAd,
                    second as Activity,
                    third as InternalFullscreenAdPresentListener
                )
            }

            12 -> {
                InternalGAMAd.b(
                    first as InternalGAMAd,
                    second as Context,
                    third as io.bidmachine.ads.networks.gam.InternalLoadListener
                )
            }

            13 -> {
                InternalGAMFullscreenAd.h(
                    first as InternalGAMFullscreenAd,
                    second as Activity,
                    third as InternalGAMFullscreenAdPresentListener
                )
            }

            14 -> {
                J0.a(
                    first as J0,
                    second as PluginErrorDetails,
                    third as String
                )
            }

            15 -> {
                LoadOperationState.b(
                    first as LoadOperationState,
                    second as UnityAds.UnityAdsLoadError,
                    third as String
                )
            }

            16 -> {
                MaxAdViewImpl.l(
                    first as MaxAdViewImpl,
                    second as com.applovin.impl.mediation.ads.a.a,
                    third as com.applovin.impl.i
                )
            }

            17 -> {
                MaxFullscreenAdImpl.b.b(
                    first as MaxFullscreenAdImpl.b,
                    second as com.applovin.impl.g3,
                    third as MaxAd
                )
            }

            18 -> {
                MaxFullscreenAdImpl.b.a(
                    first as MaxFullscreenAdImpl.b,
                    second as String,
                    third as MaxError
                )
            }

            19 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    first as MediaSourceEventListener.EventDispatcher,
                    second as MediaSourceEventListener,
                    third as MediaLoadData
                )
            }

            20 -> {
                com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher.e(
                    first as com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher,
                    second as com.google.android.exoplayer2.source.MediaSourceEventListener,
                    third as com.google.android.exoplayer2.source.MediaLoadData
                )
            }

            21 -> {
                MraidPresenterImpl.k(
                    first as MraidPresenterImpl,
                    second as View,
                    third as Context
                )
            }

            22 -> {
                NativeAdRepository.s(
                    first as NativeAdRepository,
                    second as Uri,
                    third as ImageView
                )
            }

            23 -> {
                // Starts as null so that a failed accept still writes null into the socket holder
                // below, replacing whatever that holder held before.
                var socket: LocalSocket? = null
                try {
                    // accept blocks the running thread until a client connects. Any Throwable,
                    // errors included, is caught and stored in the third holder, and the first
                    // holder is written in both cases. On success the error holder is never
                    // cleared, so it keeps whatever it held before.
                    socket = (second as LocalServerSocket).accept()
                } catch (t: Throwable) {
                    (third as Ref.ObjectRef<Throwable?>).element = t
                }
                (first as Ref.ObjectRef<LocalSocket?>).element = socket
            }

            24 -> {
                O9.b(
                    first as InitRequest,
                    second as Context,
                    third as InitListener
                )
            }

            25 -> {
                // The first and third slots share one type here, so swapping them still compiles
                // and casts without error but changes the call.
                O9.d(
                    first as com.ironsource.qe,
                    second as InitListener,
                    third as com.ironsource.qe
                )
            }

            26 -> {
                PangleAdapter.a(
                    first as Context,
                    second as PAGConfig,
                    third as PangleAdapter
                )
            }

            27 -> {
                // Ids 27 to 29 all take a String first and a request object second. Only the third
                // differs: a banner listener here, and the adapter itself for the interstitial and
                // rewarded calls.
                PangleBannerAdapter.a(first as String, second as PAGBannerRequest, third as PangleBannerListener)
            }

            28 -> {
                PangleInterstitialAdapter.b(
                    first as String,
                    second as PAGInterstitialRequest,
                    third as PangleInterstitialAdapter
                )
            }

            else -> {
                // Reached for id 29 and also for every id without its own branch.
                PangleRewardedAdapter.a(
                    first as String,
                    second as PAGRewardedRequest,
                    third as PangleRewardedAdapter
                )
            }
        }
    }
}
