package unnamed;

import android.app.usage.UsageStatsManager;
import androidx.activity.compose.ActivityResultRegistryKt;
import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.compose.runtime.State;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import com.amazon.aps.ads.Aps;
import com.amazon.aps.ads.activity.ApsInterstitialActivity;
import com.amazon.aps.ads.listeners.ApsInitializationListener;
import com.amazon.aps.ads.util.ApsMraidHandler;
import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBMRAIDCloseButtonListener;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.LazyLogger;
import com.ironsource.adapters.applovin.AppLovinAdapter;
import com.my.target.ads.BaseInterstitialAd;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.zmaticoo.sdk.flow.components.AdActivity;
import com.zmaticoo.sdk.flow.components.RootBottomInsetsApplier;
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.C2;
import io.bidmachine.Executable;
import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingParamsKt;
import io.bidmachine.media3.common.util.ListenerSet;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.preload.BasePreloadManager;
import io.bidmachine.media3.exoplayer.source.preload.PreloadException;
import io.bidmachine.media3.exoplayer.source.preload.PreloadManagerListener;
import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.protobuf.sdk.ContextualData;
import io.bidmachine.protobuf.sdk.Session;
import io.bidmachine.utils.lazy.LazyValue;
import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity;
import net.pubnative.lite.sdk.contentinfo.AdFeedbackView;
import net.pubnative.lite.sdk.mraid.MRAIDView;
import net.pubnative.lite.sdk.utils.browser.BrowserActivity;
import okhttp3.android.AndroidDns;
import okhttp3.internal.dns.DnsQuery;
import okhttp3.internal.dns.Question;

// Foreign cases of SwitchingCallback, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class SwitchingCallbackForeign {
    // SwitchingCallback, first commit lines 66-67
 * One object serves many single-method callback interfaces. Methods that switch on tag pick a
 * branch by it; the rest ignore it. Target is cast to the type each method expects, so a
    // SwitchingCallback, first commit lines 70-70
public final class SwitchingCallback implements SharedElementCallback.OnSharedElementsReadyListener, ActivityResultCallback, RootBottomInsetsApplier.EnabledGetter, MRAIDView.OnExpandCreativeFailListener, LazyValue, OnConsentFormDismissedListener, OnSuccessListener, DnsQuery.Factory, OnApplyWindowInsetsListener, AppLovinSdk.SdkInitializationListener, Function, ApsAsyncUtil.ApsExecutionListener, DTBMRAIDCloseButtonListener, com.my.target.p.b, ListenerSet.Event, AccessibilityViewCommand, BrowserActivity.WebViewCloseListener, SwipeRefreshLayout.OnRefreshListener, Executable, FunctionWithThrowable, ClosingFuture.AsyncClosingFunction {
    // SwitchingCallback, first commit lines 79-81
    @Override // com.my.target.p.b
    public final void a(com.my.target.x ad, com.my.target.s section) {
        ((BaseInterstitialAd) this.target).a((com.my.target.i9) ad, section);
    // SwitchingCallback, first commit lines 84-85
    @Override // io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
    public final Object apply(Object obj) {
    // SwitchingCallback, first commit lines 88-94
        // Tag 15 takes the native-ad branch. Every other tag falls to the usage-stats branch, so
        // unknown tags are never rejected.
        switch (tag) {
            case 15:
                return AppLovinNativeAdImpl.u((NativeAdFunction) target, (com.applovin.impl.m5) obj);
            default:
                return C2.c((io.appmetrica.analytics.impl.l2) target, (UsageStatsManager) obj);
    // SwitchingCallback, first commit lines 98-113
    @Override // io.bidmachine.Executable
    public final void execute(Object obj) {
        byte tag = this.tag;
        Object target = this.target;
        // These three branches nest protobuf builders: impression data into contextual data (25),
        // contextual data into the session context (26), and the context into the session (any
        // other tag).
        switch (tag) {
            case 25:
                ((ContextualData.Builder) target).setData((ContextualData.ImpressionData.Builder) obj);
                return;
            case 26:
                ((Session.Context.Builder) target).addData((ContextualData.Builder) obj);
                return;
            default:
                ((Session.Builder) target).setContext((Session.Context.Builder) obj);
    // SwitchingCallback, first commit lines 117-131
    @Override // io.bidmachine.utils.lazy.LazyValue
    public final Object get_2() {
        byte tag = this.tag;
        Object obj = this.target;
        // Tags 5, 6 and 7 pick a conversion by enum type. Every other tag expects an event name,
        // so the target's type must match the tag.
        switch (tag) {
            case 5:
                return AdaptiveRenderingParamsKt.g((Rendering.Image.ScaleType) obj);
            case 6:
                return AdaptiveRenderingParamsKt.b((Rendering.Phase.Event.Task.TaskName) obj);
            case 7:
                return AdaptiveRenderingParamsKt.d((Rendering.Phase.ViewComponent.ViewComponentType) obj);
            default:
                return AdaptiveRenderingParamsKt.c((Rendering.Phase.Event.EventName) obj);
    // SwitchingCallback, first commit lines 135-146
    @Override // io.bidmachine.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        byte tag = this.tag;
        Object target = this.target;
        // Tag 20 expects a MediaSource target. Any other tag expects a PreloadException. The
        // listener is passed through unchanged.
        switch (tag) {
            case 20:
                BasePreloadManager.f((MediaSource) target, (PreloadManagerListener) obj);
                return;
            default:
                BasePreloadManager.e((PreloadException) target, (PreloadManagerListener) obj);
    // SwitchingCallback, first commit lines 150-152
    @Override // com.zmaticoo.sdk.flow.components.RootBottomInsetsApplier.EnabledGetter
    public final boolean isEnabled() {
        return ((AdActivity) this.target).b();
    // SwitchingCallback, first commit lines 155-157
    @Override // okhttp3.internal.dns.DnsQuery.Factory
    public final DnsQuery newQuery(Question question) {
        return AndroidDns.b((AndroidDns) this.target, question);
    // SwitchingCallback, first commit lines 160-162
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ActivityResultRegistryKt.a((State) this.target, obj);
    // SwitchingCallback, first commit lines 165-167
    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return AndroidWebViewContainer.b((AndroidWebViewContainer) this.target, view, windowInsetsCompat);
    // SwitchingCallback, first commit lines 177-177
        Coroutines.launch(AdsManager.adScope, null, null, new AdsAgeRefreshLambda(activity, null, (byte) 0), 3);
    // SwitchingCallback, first commit lines 180-182
    @Override // com.amazon.aps.shared.util.ApsAsyncUtil.ApsExecutionListener
    public final void onExecutionCompleted(ApsResult apsResult, Object obj) {
        Aps.a((ApsInitializationListener) this.target, apsResult, (AdRegistration) obj);
    // SwitchingCallback, first commit lines 185-195
    @Override // net.pubnative.lite.sdk.mraid.MRAIDView.OnExpandCreativeFailListener
    public final void onExpandFailed() {
        byte tag = this.tag;
        Object obj = this.target;
        // Tag 3 expects an AdFeedbackActivity. Any other tag expects an AdFeedbackView.
        switch (tag) {
            case 3:
                AdFeedbackActivity.a((AdFeedbackActivity) obj);
                return;
            default:
                AdFeedbackView.a((AdFeedbackView) obj);
    // SwitchingCallback, first commit lines 206-206
            ImageFileUtils.throwUninitialized("mWebView");
    // SwitchingCallback, first commit lines 211-211
        webView.loadUrl(browserActivity.mUrl);
    // SwitchingCallback, first commit lines 216-216
            ImageFileUtils.throwUninitialized("mSwipeRefreshLayout");
    // SwitchingCallback, first commit lines 221-223
    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        AppLovinAdapter.b((AppLovinAdapter) this.target, appLovinSdkConfiguration);
    // SwitchingCallback, first commit lines 226-228
    @Override // androidx.core.app.SharedElementCallback.OnSharedElementsReadyListener
    public final void onSharedElementsReady() {
        ((android.app.SharedElementCallback.OnSharedElementsReadyListener) this.target).onSharedElementsReady();
    // SwitchingCallback, first commit lines 233-242
        byte tag = this.tag;
        Object target = this.target;
        // Tag 10 expects a SuccessAction. Any other tag expects a SuccessResultAction. Both
        // receive the task result as is.
        switch (tag) {
            case 10:
                ((SuccessAction) target).invoke(obj);
                return;
            default:
                ((SuccessResultAction) target).invoke(obj);
    // SwitchingCallback, first commit lines 246-248
    @Override // net.pubnative.lite.sdk.utils.browser.BrowserActivity.WebViewCloseListener
    public final void onWebViewCloseRequested() {
        BrowserActivity.b((BrowserActivity) this.target);
    // SwitchingCallback, first commit lines 251-253
    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    // SwitchingCallback, first commit lines 256-266
    @Override // com.amazon.device.ads.DTBMRAIDCloseButtonListener
    public final void useCustomButtonUpdated() {
        byte tag = this.tag;
        Object obj = this.target;
        // Tag 17 expects an ApsInterstitialActivity. Any other tag expects an ApsMraidHandler.
        switch (tag) {
            case 17:
                ApsInterstitialActivity.d((ApsInterstitialActivity) obj);
                return;
            default:
                ApsMraidHandler.e((ApsMraidHandler) obj);
    // SwitchingCallback, first commit lines 270-276
    @Override // com.google.common.util.concurrent.ClosingFuture.AsyncClosingFunction
    public final ClosingFuture apply(ClosingFuture.DeferredCloser deferredCloser, Object obj) throws Exception {
        // The deferred closer is never used. The future is only wrapped with ClosingFuture.from,
        // so this step registers nothing for closing.
        AsyncFunction function = (AsyncFunction) this.target;
        LazyLogger logger = ClosingFuture.b;
        return ClosingFuture.from(function.apply(obj));
}
