package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.arch.core.util.Function
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat

import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.applovin.mediation.adapters.UnityAdsMediationAdapter
import com.appodeal.ads.AdObject
import com.appodeal.ads.E
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManager
import com.appodeal.consent.OnConsentFormDismissedListener
import com.appodeal.consent.OnConsentFormLoadSuccessListener
import com.chartboost.sdk.events.ShowEvent
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.torbera.sevenzipjbinding.ISequentialOutStream
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R.color
import com.my.target.common.models.IAdLoadingError
import com.my.target.instreamads.InstreamAudioAd
import com.pubmatic.sdk.common.cache.POBCacheManager
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler
import com.pubmatic.sdk.common.utility.POBImageDownloadManager
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.fi.NonNullConsumerUtils
import com.smaato.sdk.video.vast.buildlight.VastResult
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder
import com.smaato.sdk.video.vast.model.Verification
import com.smaato.sdk.video.vast.model.VideoClicks
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.parser.VerificationParser
import com.smaato.sdk.video.vast.parser.VideoClicksParser
import com.unity3d.ads.IUnityAdsTokenListener
import com.zmaticoo.sdk.base.network.AdResponse

import io.bidmachine.iab.script.ScriptInjector
import io.bidmachine.internal.Q
import io.bidmachine.media3.common.util.Consumer
import io.bidmachine.media3.exoplayer.source.MediaLoadData
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener
import io.bidmachine.util.Executable
import io.bidmachine.util.version.Version
import io.bidmachine.utils.lazy.LazyValue

import java.util.HashMap
import java.util.HashSet

import net.pubnative.lite.sdk.InterstitialActionBehaviour
import net.pubnative.lite.sdk.vpaid.InvalidCTAUrlListener
import net.pubnative.lite.sdk.vpaid.vast.ViewControllerVast

import okhttp3.internal.dns.DnsQuery
import okhttp3.internal.dns.Question
import okhttp3.internal.dns.RealDnsCache

/**
 * One object serves many callback interfaces. primary and secondary are the two values it was
 * built with, and kind selects the target when an interface method is shared by several uses. Each
 * branch casts both values to the types its target expects, so a mismatched kind throws
 * ClassCastException when the callback fires.
 */
class ArchiveExtractCallback(
    val primary: Any?,
    val secondary: Any?,
    val kind: Byte,
) : InstreamAudioAd.a, OnApplyWindowInsetsListener, Consumer<Any?>,
    NonNullConsumer<Any?>, ISequentialOutStream, LazyValue<Any?>, DnsQuery.Factory, WebViewCompat.WebMessageListener,
    SynchronizationGuard.CriticalSection<Any?>,
    InvalidCTAUrlListener, com.chartboost.sdk.impl.vj.b, com.my.target.g.a, com.zmaticoo.sdk.flow.components.helper.p,
    Executable<Any?>, Function<Any?, Any?>, com.zmaticoo.sdk.flow.components.video.template.hybrid.f,
    com.my.target.wh.c, OnUserEarnedRewardListener, IUnityAdsTokenListener, com.appodeal.ads.utils.g,
    OnConsentFormLoadSuccessListener, POBCacheManager.ProfileResultListener,
    POBImageDownloadManager.POBImageDownloadListener, com.zmaticoo.sdk.base.common.executor.o {
    /**
     * kind 20 and 14 pick their own targets. Every other kind goes to the my.target c4.j call, so
     * an unexpected kind lands there too.
     */
    override fun a() {
        when (kind.toInt()) {
            20 -> com.my.target.c4.f((primary as com.my.target.c4), (secondary as com.my.target.d9))
            14 -> com.chartboost.sdk.impl.a2.a((primary as com.chartboost.sdk.impl.a2), (secondary as ShowEvent))
            else -> com.my.target.c4.j((primary as com.my.target.c4), (secondary as com.my.target.b))
        }
    }

    /**
     * kinds 11, 10, 3 and 2 have dedicated targets. Any other kind is treated as the video-clicks
     * parser case, and p0 is cast per branch.
     */
    override fun accept(p0: Any?) {
        when (kind.toInt()) {
            11 -> VerificationParser.f((primary as Verification.Builder), (secondary as List<*>), (p0 as ParseResult<*>))
            10 -> VastTreeBuilder.a((primary as HashSet<*>), (secondary as NonNullConsumer<*>), (p0 as VastResult))
            3 -> NonNullConsumerUtils.a((primary as NonNullConsumer<Any?>), (secondary as NonNullConsumer<Any?>), p0)
            2 -> MediaSourceEventListener.EventDispatcher.e((primary as MediaSourceEventListener.EventDispatcher), (secondary as MediaLoadData), (p0 as MediaSourceEventListener))
            else -> VideoClicksParser.b((primary as VideoClicks.Builder), (secondary as List<*>), (p0 as ParseResult<*>))
        }
    }

    override fun apply(p0: Any?): Any? = com.applovin.impl.sdk.ad.b.z(
        (primary as com.applovin.impl.sdk.ad.b),
        (secondary as MotionEvent),
        (p0 as com.applovin.impl.m5)
    )

    override fun b() {
        com.my.target.aa.c((primary as com.my.target.aa), (secondary as com.my.target.d9))
    }

    /**
     * Only kind 8 takes the Iterable path. Any other kind expects a HashMap in secondary.
     */
    override fun execute(): Any? {
        when (kind.toInt()) {
            8 -> return Uploader.e((primary as Uploader), (secondary as Iterable<*>))

            else -> return Uploader.h((primary as Uploader), (secondary as HashMap<*, *>))
        }
    }

    /**
     * kind 5 compares two versions. Every other kind expects the end-card object and a Bitmap.
     */
    override fun get_2(): Any? = when (kind.toInt()) {
        5 -> Q.f((primary as Version), (secondary as Version))
        else -> (primary as com.zmaticoo.sdk.flow.components.endcard.template.d).a((secondary as Bitmap))
    }

    override fun invalidCTAUrl() {
        ViewControllerVast.f((primary as ViewControllerVast), (secondary as InterstitialActionBehaviour))
    }

    override fun newQuery(hostname: Question): DnsQuery = RealDnsCache.b((primary as RealDnsCache), (this.secondary as DnsQuery.Factory), hostname)

    /**
     * Each margin is set to the combined system-bar and display-cutout inset, so the view stays
     * clear of bars and notches on every edge.
     */
    override fun onApplyWindowInsets(vn: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsWithDisplayCutoutInsets =
            insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

        // This throws if the view's layout params are not margin-based.
        val layoutParams = vn.getLayoutParams() as ViewGroup.MarginLayoutParams

        layoutParams.leftMargin = systemBarsWithDisplayCutoutInsets.left
        layoutParams.bottomMargin = systemBarsWithDisplayCutoutInsets.bottom
        layoutParams.rightMargin = systemBarsWithDisplayCutoutInsets.right
        layoutParams.topMargin = systemBarsWithDisplayCutoutInsets.top
        // Setting the params back requests a new layout. Changing the margin fields alone would
        // not be applied.
        vn.setLayoutParams(layoutParams)

        (primary as View).setBackgroundColor(
            ContextCompat.getColor(
                (secondary as MainActivity),
                color.colorPrimaryDark
            )
        )

        // Returning CONSUMED stops these insets from reaching child views, so they are not padded
        // a second time.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onComplete(intent: Map<String, Bitmap>) {
        POBCTAOverlayHandler.d((primary as String), (secondary as POBCTAOverlayHandler), intent)
    }

    override fun onConsentFormLoadSuccess(p0: ConsentForm) {
        ConsentManager.a((primary as Activity), (secondary as OnConsentFormDismissedListener), p0)
    }

    override fun onPostMessage(vn: WebView, intent: WebMessageCompat, message: Uri, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy) {
        ScriptInjector.b((primary as ScriptInjector), (secondary as String), vn, intent, message, isMainFrame, replyProxy)
    }

    override fun onProfileResult(result: Boolean) {
        POBCacheManager.b((primary as POBCacheManager), (secondary as Context), result)
    }

    override fun onUnityAdsTokenReady(token: String?) {
        UnityAdsMediationAdapter.a((primary as UnityAdsMediationAdapter), (secondary as MaxSignalCollectionListener), token)
    }

    /**
     * kind 22 routes the reward to the Ad Manager adapter. Every other kind uses the plain Google
     * adapter.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (kind.toInt()) {
            22 -> GoogleAdManagerMediationAdapter.a((primary as GoogleAdManagerMediationAdapter), (secondary as String), rewardItem)
            else -> GoogleMediationAdapter.a((primary as GoogleMediationAdapter), (secondary as String), rewardItem)
        }
    }

    /**
     * Copies as much of the chunk as still fits into the buffer, starting at the sink's position.
     * It always reports the full chunk length, so the caller keeps streaming and any overflow is
     * silently dropped. Example: buffer 10, position 8, chunk 5 copies 2 bytes, moves position to
     * 10 and returns 5.
     */
    override fun write(p0: ByteArray): Int {
        val size = kotlin.math.min(p0.size, (primary as ByteArray).size - (secondary as ByteSink).position)
        // size is zero or negative once the buffer is full or the position is past its end, and
        // then nothing is copied.
        if (size > 0) {
            p0.copyInto((primary as ByteArray), (secondary as ByteSink).position, 0, size)
            (secondary as ByteSink).position = (secondary as ByteSink).position + size
        }
        return p0.size
    }

    override fun execute(p0: Any?) {
        io.bidmachine.rendering.internal.controller.b.a(
            (primary as io.bidmachine.rendering.internal.controller.b),
            (secondary as io.bidmachine.rendering.internal.controller.e),
            (p0 as io.bidmachine.rendering.model.Error)
        )
    }

    override fun get(): String = com.zmaticoo.sdk.flow.components.video.template.hybrid.b.a(
        (primary as AdResponse),
        (secondary as com.zmaticoo.sdk.base.network.bean.d)
    )

    /**
     * The tag passed through is fixed, so every touch through this path is reported as the
     * end-card CTA button.
     */
    override fun a(vn: View, ad: Float, clipX: Float) {
        (primary as com.zmaticoo.sdk.flow.components.endcard.template.b).b(
            "endcard_cta_button",
            (secondary as com.zmaticoo.sdk.flow.components.endcard.template.a),
            vn,
            ad,
            clipX
        )
    }

    override fun a(p0: AdObject) {
        E.d((primary as E), (secondary as com.appodeal.ads.u), p0)
    }

    override fun a(p0: String, p1: Float, p2: IAdLoadingError, p3: InstreamAudioAd) {
        InstreamAudioAd.b((primary as InstreamAudioAd), (secondary as InstreamAudioAd.InstreamAudioAdListener?), p0, p1, p2, p3)
    }
}
