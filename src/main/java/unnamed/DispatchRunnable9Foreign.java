package unnamed;

import android.view.ViewGroup;
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.app.ActivityCompat;
import androidx.dynamicanimation.animation.AnimationHandler;
import com.amazon.aps.ads.activity.ApsInterstitialActivity;
import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.inmobi.media.B0;
import com.inmobi.media.Ci;
import com.ironsource.Ce;
import com.ironsource.adapters.applovin.banner.AppLovinBannerAdapter;
import com.ironsource.adapters.bidmachine.banner.BidMachineBannerAdapter;
import com.ironsource.adapters.bigo.banner.BigoBannerAdapter;
import com.mobilefuse.sdk.AdRendererContainer;
import com.mobilefuse.sdk.internal.AdRefresher;
import com.my.tracker.campaign.CampaignService;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.util.appbackground.AppBackgroundAwareScheduler;
import com.startapp.sdk.ads.banner.BannerBase;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.banners.BannerView;
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout;
import com.zmaticoo.sdk.flow.components.AdActivity;
import io.bidmachine.AdCridThreadHandler;

// Foreign cases of DispatchRunnable9, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class DispatchRunnable9Foreign {
    // DispatchRunnable9, first commit lines 42-42
 * One Runnable class serves many posted actions. The byte tag picks the action, and target's
    // DispatchRunnable9, first commit lines 56-139
        // Tags 0 to 28 each have a case. Any other value falls to the default, so a new action
        // needs its own case number or it silently reaches the default.
        switch (this.type) {
            case 0:
                ActivityCompat.a((Activity) this.target);
                break;
            case 1:
                ((AdActivity) this.target).c();
                break;
            case 2:
                AdCridThreadHandler.a((AdCridThreadHandler) this.target);
                break;
            case 3:
                AdRefresher.a((AdRefresher) this.target);
                break;
            case 4:
                AdRendererContainer.a((AdRendererContainer) this.target);
                break;
            case 5:
                ((ViewGroup) this.target).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                break;
            case 6:
                AndroidComposeView.c((AndroidComposeView) this.target);
                break;
            case 7:
                AndroidComposeViewAccessibilityDelegateCompat.b((AndroidComposeViewAccessibilityDelegateCompat) this.target);
                break;
            case 8:
                AndroidContentCaptureManager.a((AndroidContentCaptureManager) this.target);
                break;
            case 9:
                AnimationHandler.a((AnimationHandler) this.target);
                break;
            case 10:
                AppBackgroundAwareHandler.c((AppBackgroundAwareHandler) this.target);
                break;
            case 11:
                AppBackgroundAwareScheduler.a((AppBackgroundAwareScheduler) this.target);
                break;
            case 12:
                AppLovinBannerAdapter.a((AppLovinBannerAdapter) this.target);
                break;
            case 13:
                AppLovinFullscreenActivity.d((AppLovinFullscreenActivity) this.target);
                break;
            case 14:
                AppLovinNativeAdImpl.e((AppLovinNativeAdImpl) this.target);
                break;
            case 15:
                ApsInterstitialActivity.b((ApsInterstitialActivity) this.target);
                break;
            case 16:
                B0.a((B0) this.target);
                break;
            case 17:
                ((BannerBase) this.target).scheduleReloadTask();
                break;
            case 18:
                BannerView.a((BannerView) this.target);
                break;
            case 19:
                ((ViewPagerFixedSizeLayout) this.target).requestLayout();
                break;
            case 20:
                BidMachineBannerAdapter.b((BidMachineBannerAdapter) this.target);
                break;
            case 21:
                BiddingBaseManager.c((BiddingBaseManager) this.target);
                break;
            case 22:
                BigoBannerAdapter.a((BigoBannerAdapter) this.target);
                break;
            case 23:
                ((CampaignService) this.target).stopSelf();
                break;
            case 24:
                Carousel.a((Carousel) this.target);
                break;
            case 25:
                CarouselLayoutManager.a((CarouselLayoutManager) this.target);
                break;
            case 26:
                Ce.c((Ce) this.target);
                break;
    // DispatchRunnable9, first commit lines 146-146
                    break;
    // DispatchRunnable9, first commit lines 159-159
                        ImageFileUtils.copyStream(inputStream, DiscardOutputStream.INSTANCE, 8192);
    // DispatchRunnable9, first commit lines 163-163
                        CommonUtils2.closeFinally(inputStream, t);
    // DispatchRunnable9, first commit lines 170-173
                break;
            default:
                Ci.a((Ci) this.target);
                break;
}
