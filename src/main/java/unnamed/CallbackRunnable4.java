/*
 * Packs thirty different deferred callbacks into one Runnable class. Each instance holds one
 * target object and a byte, and run casts the object to the type that byte selects and invokes one
 * method on it, mostly through a static helper taking the object as its only argument. Nothing is
 * checked at construction, so a byte and object that don't match only fail when run executes, with
 * ClassCastException.
 */
package unnamed;

import androidx.compose.ui.text.input.TextInputServiceAndroid;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.inmobi.media.V8;
import com.inmobi.media.Y5;
import com.ironsource.adapters.verve.banner.VerveBannerAdapter;
import com.ironsource.adapters.vungle.banner.VungleBannerAdapter;
import com.ironsource.adapters.vungle.interstitial.VungleInterstitialAdapter;
import com.ironsource.adapters.vungle.rewarded.VungleRewardedAdapter;
import com.mobilefuse.sdk.omid.viewtree.ViewTreeInspector;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;
import com.unity3d.ads.core.domain.InternalLoadListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.yandex.div.core.view2.errors.VariableMonitorView;

import io.bidmachine.ads.networks.vast.VastFullScreenAd;
import io.bidmachine.nativead.view.VideoPlayerActivity;

import net.pubnative.lite.sdk.interstitial.viewModel.VastInterstitialViewModel;
import net.pubnative.lite.sdk.rewarded.viewModel.VastRewardedViewModel;
import net.pubnative.lite.sdk.vpaid.VideoAd;

public final class CallbackRunnable4 implements Runnable {
    /**
     * Declared as Object, so the byte alone decides which cast is applied to it.
     */
    public final Object data;
    /**
     * Final, so a given instance always takes the same branch each time it runs.
     */
    public final byte i;

    public CallbackRunnable4(Object obj, byte b) {
        this.i = b;
        this.data = obj;
    }

    @Override
    public final void run() {
        // Cases 0 to 28 each name a fixed target; a byte outside that range, negatives included,
        // reaches the default branch. For example i = 3 casts data to Y5 and hands it to V8.a, a
        // class other than the cast type.
        switch (this.i) {
            case 0:
                TextInputServiceAndroid.a((TextInputServiceAndroid) this.data);
                return;
            case 1:
                UnityAdsImplementation.b((InternalLoadListener) this.data);
                return;
            case 2:
                UserMetadata.a((UserMetadata) this.data);
                return;
            case 3:
                V8.a((Y5) this.data);
                return;
            case 4:
                VariableMonitorView.a((VariableMonitorView) this.data);
                return;
            case 5:
                VastElementPresenterImpl.c((VastElementPresenterImpl) this.data);
                return;
            case 6:
                VastElementView.e((VastElementView) this.data);
                return;
            case 7:
                VastFullScreenAd.a((VastFullScreenAd) this.data);
                return;
            case 8:
                VastInterstitialViewModel.c((VastInterstitialViewModel) this.data);
                return;
            case 9:
                VastRewardedViewModel.c((VastRewardedViewModel) this.data);
                return;
            case 10:
                VerveBannerAdapter.a((VerveBannerAdapter) this.data);
                return;
            case 11:
                VideoAd.m((VideoAd) this.data);
                return;
            // Cases 12 and 20 call an instance method on data itself, so a null data throws
            // NullPointerException there, while the static-helper cases pass null on to their
            // helper.
            case 12:
                ((VastVideoPlayer) this.data).onCloseClicked();
                return;
            case 13:
                VideoPlayerActivity.d((VideoPlayerActivity) this.data);
                return;
            case 14:
                ViewTreeInspector.a((ViewTreeInspector) this.data);
                return;
            case 15:
                ViewVisibilityObserver.b((ViewVisibilityObserver) this.data);
                return;
            case 16:
                VungleBannerAdapter.a((VungleBannerAdapter) this.data);
                return;
            case 17:
                VungleInterstitialAdapter.a((VungleInterstitialAdapter) this.data);
                return;
            case 18:
                VungleRewardedAdapter.a((VungleRewardedAdapter) this.data);
                return;
            case 19:
                WorkInitializer.b((WorkInitializer) this.data);
                return;
            case 20:
                ((com.zmaticoo.sdk.track.db.a) this.data).b();
                return;
            case 21:
                com.inmobi.media.a2.a((com.inmobi.media.a2) this.data);
                return;
            case 22:
                com.applovin.impl.sdk.b.a((com.applovin.impl.sdk.b) this.data);
                return;
            case 23:
                com.mbridge.msdk.config.component.info.provider.subprovider.b.a((com.mbridge.msdk.config.component.info.provider.subprovider.b) this.data);
                return;
            case 24:
                com.mbridge.msdk.config.component.status.b.a((com.mbridge.msdk.config.component.status.b) this.data);
                return;
            case 25:
                com.applovin.impl.sdk.network.b.d((com.applovin.impl.sdk.network.b) this.data);
                return;
            case 26:
                com.vungle.ads.internal.session.b.b((com.vungle.ads.internal.session.b) this.data);
                return;
            // The cast is to endcard.v while the called helper is in the bridge package, so data
            // must be an endcard.v here.
            case 27:
                com.zmaticoo.sdk.flow.components.video.template.hybrid.bridge.b.a((com.zmaticoo.sdk.flow.components.endcard.v) this.data);
                return;
            case 28:
                com.my.target.b1.a((com.my.target.b1) this.data);
                return;
            // Covers 29 and every other unmatched value, so data must then be a yads.b51.
            default:
                yads.b51.a((yads.b51) this.data);
                return;
        }
    }
}
