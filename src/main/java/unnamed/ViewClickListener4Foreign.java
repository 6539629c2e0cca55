package unnamed;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.android.material.button.MaterialButtonGroup;
import com.inmobi.media.G3;
import com.inmobi.media.Mm;
import com.inmobi.media.Nm;
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton;
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentListView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentRelativeLayout;
import com.mbridge.msdk.config.dynamic.baseview.ComponentScrollView;
import com.mbridge.msdk.config.dynamic.baseview.ComponentTextView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.mbridge.msdk.config.dynamic.baseview.webview.ComponentWebView;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.nativead.view.NativeAdRendererImpl;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.yandex.div.core.view2.errors.ErrorView;
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity;
import io.bidmachine.PrivacySheetData;
import io.bidmachine.nativead.view.NativeAdOverlayContainer;
import net.pubnative.lite.sdk.models.NativeAd;
import net.pubnative.lite.sdk.mraid.MRAIDView;

// Foreign cases of ViewClickListener4, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ViewClickListener4Foreign {
    // ViewClickListener4, first commit lines 44-45
 * One listener class shared by many views. kind picks the handler, and viewModel must be the type
 * that case casts to, or the click throws ClassCastException.
    // ViewClickListener4, first commit lines 59-59
        // kind is a byte, so values above 28 and negative values all reach the default case.
    // ViewClickListener4, first commit lines 63-63
                PurchaseTokenManager purchaseTokenManager = PurchaseTokenManager.instance;
    // ViewClickListener4, first commit lines 81-81
                    if (ImageFileUtils.areEqual(DeviceManager.isReady.getValue(), Boolean.TRUE) && device != null) {
    // ViewClickListener4, first commit lines 92-130
            case 2:
                ClosableView.a((ClosableView) this.viewModel, view);
                return;
            case 3:
                ComponentButton.a((ComponentButton) this.viewModel, view);
                return;
            case 4:
                ComponentFrameLayout.a((ComponentFrameLayout) this.viewModel, view);
                return;
            case 5:
                ComponentGridView.a((ComponentGridView) this.viewModel, view);
                return;
            case 6:
                ComponentHorizontalScrollView.a((ComponentHorizontalScrollView) this.viewModel, view);
                return;
            case 7:
                ComponentImageView.a((ComponentImageView) this.viewModel, view);
                return;
            case 8:
                ComponentInduceClickView.a((ComponentInduceClickView) this.viewModel, view);
                return;
            case 9:
                ComponentLinearLayout.a((ComponentLinearLayout) this.viewModel, view);
                return;
            case 10:
                ComponentListView.a((ComponentListView) this.viewModel, view);
                return;
            case 11:
                ComponentRelativeLayout.a((ComponentRelativeLayout) this.viewModel, view);
                return;
            case 12:
                ComponentScrollView.a((ComponentScrollView) this.viewModel, view);
                return;
            case 13:
                ComponentTextView.a((ComponentTextView) this.viewModel, view);
                return;
            case 14:
                ComponentWebView.a((ComponentWebView) this.viewModel, view);
                return;
    // ViewClickListener4, first commit lines 135-139
                return;
            }
            case 16:
                ErrorView.a((ErrorView) this.viewModel, view);
                return;
    // ViewClickListener4, first commit lines 142-142
                PurchaseTokenManager purchaseTokenManager = PurchaseTokenManager.instance;
    // ViewClickListener4, first commit lines 146-148
                return;
            }
            case 18: {
    // ViewClickListener4, first commit lines 156-156
                    ImageFileUtils.throwUninitialized("etVolumeLabel");
    // ViewClickListener4, first commit lines 172-172
                        ImageFileUtils.throwUninitialized("etVolumeLabel");
    // ViewClickListener4, first commit lines 176-214
                    return;
                }
                return;
            }
            case 19:
                G3.a((G3) this.viewModel, view);
                return;
            case 20:
                IntegrationInspectorActivity.d((IntegrationInspectorActivity) this.viewModel, view);
                return;
            case 21:
                InterstitialAdActivity.h((InterstitialAdActivity) this.viewModel, view);
                return;
            case 22:
                MRAIDView.p((MRAIDView) this.viewModel, view);
                return;
            case 23:
                MaterialButtonGroup.c((MaterialButtonGroup) this.viewModel, view);
                return;
            case 24:
                MaxNativeAdView.b((MaxNativeAd) this.viewModel, view);
                return;
            case 25:
                Mm.a((Nm) this.viewModel, view);
                return;
            case 26:
                MoreOfferContainerView.c((MoreOfferContainerView) this.viewModel, view);
                return;
            case 27:
                ((NativeAd) this.viewModel).onNativeClick(view);
                return;
            case 28:
                NativeAdOverlayContainer.a((PrivacySheetData) this.viewModel, view);
                return;
            // Every kind not listed above lands here, and viewModel must then be a
            // NativeAdRendererImpl.
            default:
                NativeAdRendererImpl.b((NativeAdRendererImpl) this.viewModel, view);
                return;

    // ViewClickListener4.onClick kind 1, moved verbatim: another version's device-action screen
    // (DeviceActionFragment, DeviceManager, StartActionTask are in no file of this version; nothing
    // creates kind 1).
    void kind1(View view) {
        switch (kind) {
            case 1: {
                DeviceActionFragment fragment = (DeviceActionFragment) this.viewModel;
                Boolean value = (Boolean) fragment.viewModel.isRunning.getValue();
                // A null isRunning value counts as not running. While an action runs, clicks do
                // nothing.
                if (value == null || !value.booleanValue()) {
                    DeviceManager deviceManager = DeviceManager.INSTANCE;
                    BlockDevice device = DeviceManager.getSelectedDevice();
                    // Starts only when isReady is exactly TRUE and a device is selected. Otherwise
                    // the fragment is told the device is unavailable.
                    if (Intrinsics.areEqual(DeviceManager.isReady.getValue(), Boolean.TRUE) && device != null) {
                        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
                        // Runs in the view lifecycle's scope, so the task is cancelled when the
                        // fragment's view is destroyed.
                        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, null, new StartActionTask(fragment, device, null), 3);
                    } else {
                        fragment.onDeviceUnavailable();
                    }
                }
                return;
            }
        }
    }
}
