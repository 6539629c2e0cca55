package unnamed

import android.graphics.Bitmap
import android.view.MotionEvent
import androidx.arch.core.util.Function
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
import net.pubnative.lite.sdk.InterstitialActionBehaviour
import net.pubnative.lite.sdk.vpaid.InvalidCTAUrlListener
import net.pubnative.lite.sdk.vpaid.vast.ViewControllerVast
import okhttp3.internal.dns.DnsQuery
import okhttp3.internal.dns.Question
import okhttp3.internal.dns.RealDnsCache

// Foreign cases of ArchiveExtractCallback, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
private class ArchiveExtractCallbackForeign {
    // ArchiveExtractCallback, first commit lines 76-79
 * One object serves many callback interfaces. primary and secondary are the two values it was
 * built with, and kind selects the target when an interface method is shared by several uses. Each
 * branch casts both values to the types its target expects, so a mismatched kind throws
 * ClassCastException when the callback fires.
    // ArchiveExtractCallback, first commit lines 85-101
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
    // ArchiveExtractCallback, first commit lines 106-115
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
    // ArchiveExtractCallback, first commit lines 119-122
    override fun apply(p0: Any?): Any? = com.applovin.impl.sdk.ad.b.z(
        (primary as com.applovin.impl.sdk.ad.b),
        (secondary as MotionEvent),
        (p0 as com.applovin.impl.m5)
    // ArchiveExtractCallback, first commit lines 125-126
    override fun b() {
        com.my.target.aa.c((primary as com.my.target.aa), (secondary as com.my.target.d9))
    // ArchiveExtractCallback, first commit lines 130-136
     * Only kind 8 takes the Iterable path. Any other kind expects a HashMap in secondary.
     */
    override fun execute(): Any? {
        when (kind.toInt()) {
            8 -> return Uploader.e((primary as Uploader), (secondary as Iterable<*>))

            else -> return Uploader.h((primary as Uploader), (secondary as HashMap<*, *>))
    // ArchiveExtractCallback, first commit lines 141-145
     * kind 5 compares two versions. Every other kind expects the end-card object and a Bitmap.
     */
    override fun get_2(): Any? = when (kind.toInt()) {
        5 -> Q.f((primary as Version), (secondary as Version))
        else -> (primary as com.zmaticoo.sdk.flow.components.endcard.template.d).a((secondary as Bitmap))
    // ArchiveExtractCallback, first commit lines 148-149
    override fun invalidCTAUrl() {
        ViewControllerVast.f((primary as ViewControllerVast), (secondary as InterstitialActionBehaviour))
    // ArchiveExtractCallback, first commit lines 152-152
    override fun newQuery(hostname: Question): DnsQuery = RealDnsCache.b((primary as RealDnsCache), (this.secondary as DnsQuery.Factory), hostname)
    // ArchiveExtractCallback, first commit lines 178-178
        )
    // ArchiveExtractCallback, first commit lines 185-186
    override fun onComplete(intent: Map<String, Bitmap>) {
        POBCTAOverlayHandler.d((primary as String), (secondary as POBCTAOverlayHandler), intent)
    // ArchiveExtractCallback, first commit lines 189-190
    override fun onConsentFormLoadSuccess(p0: ConsentForm) {
        ConsentManager.a((primary as Activity), (secondary as OnConsentFormDismissedListener), p0)
    // ArchiveExtractCallback, first commit lines 193-194
    override fun onPostMessage(vn: WebView, intent: WebMessageCompat, message: Uri, isMainFrame: Boolean, replyProxy: JavaScriptReplyProxy) {
        ScriptInjector.b((primary as ScriptInjector), (secondary as String), vn, intent, message, isMainFrame, replyProxy)
    // ArchiveExtractCallback, first commit lines 197-198
    override fun onProfileResult(result: Boolean) {
        POBCacheManager.b((primary as POBCacheManager), (secondary as Context), result)
    // ArchiveExtractCallback, first commit lines 201-202
    override fun onUnityAdsTokenReady(token: String?) {
        UnityAdsMediationAdapter.a((primary as UnityAdsMediationAdapter), (secondary as MaxSignalCollectionListener), token)
    // ArchiveExtractCallback, first commit lines 206-212
     * kind 22 routes the reward to the Ad Manager adapter. Every other kind uses the plain Google
     * adapter.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (kind.toInt()) {
            22 -> GoogleAdManagerMediationAdapter.a((primary as GoogleAdManagerMediationAdapter), (secondary as String), rewardItem)
            else -> GoogleMediationAdapter.a((primary as GoogleMediationAdapter), (secondary as String), rewardItem)
    // ArchiveExtractCallback, first commit lines 223-223
        val size = kotlin.math.min(p0.size, (primary as ByteArray).size - (secondary as ByteSink).position)
    // ArchiveExtractCallback, first commit lines 227-228
            p0.copyInto((primary as ByteArray), (secondary as ByteSink).position, 0, size)
            (secondary as ByteSink).position = (secondary as ByteSink).position + size
    // ArchiveExtractCallback, first commit lines 233-238
    override fun execute(p0: Any?) {
        io.bidmachine.rendering.internal.controller.b.a(
            (primary as io.bidmachine.rendering.internal.controller.b),
            (secondary as io.bidmachine.rendering.internal.controller.e),
            (p0 as io.bidmachine.rendering.model.Error)
        )
    // ArchiveExtractCallback, first commit lines 241-244
    override fun get(): String = com.zmaticoo.sdk.flow.components.video.template.hybrid.b.a(
        (primary as AdResponse),
        (secondary as com.zmaticoo.sdk.base.network.bean.d)
    )
    // ArchiveExtractCallback, first commit lines 247-257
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
    // ArchiveExtractCallback, first commit lines 260-261
    override fun a(p0: AdObject) {
        E.d((primary as E), (secondary as com.appodeal.ads.u), p0)
    // ArchiveExtractCallback, first commit lines 264-265
    override fun a(p0: String, p1: Float, p2: IAdLoadingError, p3: InstreamAudioAd) {
        InstreamAudioAd.b((primary as InstreamAudioAd), (secondary as InstreamAudioAd.InstreamAudioAdListener?), p0, p1, p2, p3)
}
