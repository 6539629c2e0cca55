package unnamed;

import android.graphics.Canvas;
import android.webkit.WebView;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.ironsource.B;
import com.ironsource.C;
import com.ironsource.E;
import com.ironsource.If;
import com.ironsource.L2;
import com.ironsource.M5;
import com.mobilefuse.sdk.MobileFuseOmniAd;
import com.mobilefuse.sdk.internal.Callback;
import com.my.target.InstreamResearch;
import com.my.target.core.ui.views.nativeslider.CardRecyclerLayoutManager;
import com.my.target.instreamads.InstreamAudioAd;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.NativeAppwallAd;
import com.my.target.nativeads.NativeBannerAd;
import com.my.target.nativeads.views.PromoCardRecyclerView;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.video.vast.tracking.macro.MacroInjector;
import com.yandex.div.core.view2.divs.widgets.DivPagerView;
import com.yandex.div.internal.widget.indicator.PagerIndicatorView;
import com.zmaticoo.sdk.base.common.MaticooInnerActivity;
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.impl.P5;
import io.bidmachine.ContextProvider;
import io.bidmachine.CustomParams;
import io.bidmachine.displays.PlacementBuilder;
import io.bidmachine.iab.mraid.MraidAdView;
import io.bidmachine.nativead.NativeAdObject;
import io.bidmachine.protobuf.sdk.Placement;
import io.bidmachine.protobuf.sdk.VisibilityMetric;
import io.bidmachine.util.Executable;
import io.bidmachine.utils.ProtoUtilsKt;
import io.bidmachine.utils.lazy.LazyValue;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import net.pubnative.lite.sdk.mraid.MRAIDView;
import net.pubnative.lite.sdk.vpaid.CloseButtonListener;

// Foreign cases of CallbackDispatcher3, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class CallbackDispatcher3Foreign {
    // CallbackDispatcher3, first commit lines 64-79
 * One callback object serving many unrelated interfaces. Each method casts target unchecked, so
 * target and kind must match the interface actually used or a ClassCastException follows.
 */
public final class CallbackDispatcher3 implements com.my.target.p.b, ISequentialOutStream, E, If.a, CloseButtonListener, BiFunction, SplashScreen.KeepOnScreenCondition,
        CanvasCompat.CanvasOperation,
        MaterialShapeDrawable.OnCornerSizeChangeListener,
        com.zmaticoo.sdk.base.common.webview.s, Callback, Executable,
        LazyValue, ConnectionStatusWatcher.Callback,
        ActivationBarrierCallback, DivPagerView.OnItemsUpdatedCallback,
        io.bidmachine.Executable, CacheWriter.ProgressListener,
        io.bidmachine.media3.datasource.cache.CacheWriter.ProgressListener,
        androidx.media3.datasource.cache.CacheWriter.ProgressListener,
        ProgressiveMediaExtractor.Factory,
        io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor.Factory,
        androidx.media3.exoplayer.source.ProgressiveMediaExtractor.Factory,
        CardRecyclerLayoutManager.a{
    // CallbackDispatcher3, first commit lines 89-107
    public final void a(com.my.target.x xVar, com.my.target.s sVar) {
        // Kinds 0, 1, 13 and 15 are explicit; any other kind treats target as NativeBannerAd. The
        // first argument is downcast to a different type per kind.
        switch (this.kind) {
            case 0:
                ((InstreamAudioAd)this.target).a((com.my.target.l6)xVar, sVar);
                return;
            case 1:
                ((InstreamResearch)this.target).a((com.my.target.x6)xVar, sVar);
                return;
            case 13:
                ((NativeAd)this.target).a((com.my.target.hd)xVar, sVar);
                return;
            case 15:
                ((NativeAppwallAd)this.target).a((com.my.target.sd)xVar, sVar);
                return;
            default:
                ((NativeBannerAd)this.target).a((com.my.target.hd)xVar, sVar);
                return;
    // CallbackDispatcher3, first commit lines 112-113
    public final Object apply(Object obj, Object obj2) {
        return MacroInjector.a((MacroInjector)this.target, (Map.Entry)obj, (String)obj2);
    // CallbackDispatcher3, first commit lines 116-118
	@Override
    public final void call(Object obj) {
        MobileFuseOmniAd.i((MobileFuseOmniAd)this.target, (String)obj);
    // CallbackDispatcher3, first commit lines 121-123
	@Override
    public final void cancel() {
        M5.b((ScheduledFuture)this.target);
    // CallbackDispatcher3, first commit lines 126-128
	@Override
    public final androidx.media3.exoplayer.source.ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return ProgressiveMediaSource.Factory.a((ExtractorsFactory)this.target, playerId);
    // CallbackDispatcher3, first commit lines 131-140
	@Override
    public final void execute(Object obj) {
        // Kind 12 expects a MraidAdView target and a String argument; every other kind assumes a
        // Placement.Builder with CustomParams.
        switch (this.kind) {
            case 12:
                MraidAdView.k((MraidAdView)this.target, (String)obj);
                return;
            default:
                PlacementBuilder.a((Placement.Builder)this.target, (CustomParams)obj);
    // CallbackDispatcher3, first commit lines 144-151
	@Override
    public final Object get_2() {
        // Kind 14 reads from a ContextProvider; all other kinds expect a VisibilityScope.
        switch (this.kind) {
            case 14:
                return NativeAdObject.b((ContextProvider)this.target);
            default:
                return ProtoUtilsKt.d((VisibilityMetric.VisibilityScope)this.target);
    // CallbackDispatcher3, first commit lines 155-157
	@Override
    public final void onCloseButtonVisible() {
        MRAIDView.k((MRAIDView)this.target);
    // CallbackDispatcher3, first commit lines 160-162
	@Override
    public final void onConnectionStateChanged() {
        NetworkStateMonitor.a((NetworkStateMonitor)this.target);
    // CallbackDispatcher3, first commit lines 165-167
	@Override
    public final void onCornerSizeChange(float f) {
        MaterialButton.g((MaterialButton)this.target, f);
    // CallbackDispatcher3, first commit lines 170-172
	@Override
    public final void onItemsUpdated() {
        PagerIndicatorView.a((PagerIndicatorView)this.target);
    // CallbackDispatcher3, first commit lines 175-188
	@Override
    public final void onProgress(long j, long j2, long j3) {
        // Kind 22 is the exoplayer2 downloader, 23 the bidmachine media3 one, any other kind the
        // androidx media3 one; the three counts pass through unchanged.
        switch (this.kind) {
            case 22:
                ProgressiveDownloader.a((ProgressiveDownloader)this.target, j, j2, j3);
                return;
            case 23:
                io.bidmachine.media3.exoplayer.offline.ProgressiveDownloader.a((io.bidmachine.media3.exoplayer.offline.ProgressiveDownloader)this.target, j, j2, j3);
                return;
            default:
                androidx.media3.exoplayer.offline.ProgressiveDownloader.a((androidx.media3.exoplayer.offline.ProgressiveDownloader)this.target, j, j2, j3);
                return;
    // CallbackDispatcher3, first commit lines 192-194
    @Override
    public final void onWaitFinished() {
        P5.a((P5)this.target);
    // CallbackDispatcher3, first commit lines 197-205
	@Override
    public final void run(Canvas canvas) {
        // Kind 8 draws through MaskableFrameLayout; any other kind through NavigationView.
        switch (this.kind) {
            case 8:
                MaskableFrameLayout.b((MaskableFrameLayout)this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView)this.target, canvas);
    // CallbackDispatcher3, first commit lines 209-209
	@Override
    // CallbackDispatcher3, first commit lines 214-214
	@Override
    // CallbackDispatcher3, first commit lines 220-222
	@Override
    public final ProgressiveMediaExtractor createProgressiveMediaExtractor(com.google.android.exoplayer2.analytics.PlayerId playerId) {
        return com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory.a((com.google.android.exoplayer2.extractor.ExtractorsFactory)this.target, playerId);
    // CallbackDispatcher3, first commit lines 225-227
	@Override
    public final io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor createProgressiveMediaExtractor(io.bidmachine.media3.exoplayer.analytics.PlayerId playerId) {
        return io.bidmachine.media3.exoplayer.source.ProgressiveMediaSource.Factory.a((io.bidmachine.media3.extractor.ExtractorsFactory)this.target, playerId);
    // CallbackDispatcher3, first commit lines 230-232
	@Override
    public final void a() {
        PromoCardRecyclerView.a((PromoCardRecyclerView)this.target);
    // CallbackDispatcher3, first commit lines 235-237
	@Override
    public final void a(WebView webView, int i) {
        ((MaticooInnerActivity)this.target).a(webView, i);
    // CallbackDispatcher3, first commit lines 240-242
    @Override
    public final B a(C c, com.ironsource.I i) {
        return L2.l((L2)this.target, c, i);
}
