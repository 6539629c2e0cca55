package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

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
import com.torbera.blockdevice.BlockDevice;
import com.torbera.commons.R;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.nativead.view.NativeAdRendererImpl;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.yandex.div.core.view2.errors.ErrorView;
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity;

import io.bidmachine.PrivacySheetData;
import io.bidmachine.nativead.view.NativeAdOverlayContainer;

import net.pubnative.lite.sdk.models.NativeAd;
import net.pubnative.lite.sdk.mraid.MRAIDView;

/**
 * One listener class shared by many views. kind picks the handler, and viewModel must be the type
 * that case casts to, or the click throws ClassCastException.
 */
public final class ViewClickListener4 implements View.OnClickListener {
    // Selects which target handles the click.
    public final byte kind;
    public final Object viewModel;

    public ViewClickListener4(Object obj, byte b) {
        this.kind = b;
        this.viewModel = obj;
    }

    @Override
    public final void onClick(View view) {
        // kind is a byte, so values above 28 and negative values all reach the default case.
        switch (this.kind) {
            case 0: {
                BadBlocksFragment badBlocksFragment = (BadBlocksFragment) this.viewModel;
                PurchaseTokenManager purchaseTokenManager = PurchaseTokenManager.instance;
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                // Passes the "all data will be deleted" text with a continuation for this
                // fragment. Byte 0 and the final 0 set this apart from the format case, which uses
                // 1 and 1.
                PurchaseTokenManager.launchInScope(DialogHelper.getString2(R.string.bad_blocks_all_data_will_be_deleted), new UpdateBannerContinuation(badBlocksFragment, null, (byte) 0), 0);
                return;
            }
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
            case 15: {
                DefragmenterFragment defragmenterFragment = (DefragmenterFragment) this.viewModel;
                // Uses the fragment's own lifecycle scope, not its view's, unlike case 1.
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(defragmenterFragment), null, null, new DefragStarter(defragmenterFragment, null, (byte) 3), 3);
                return;
            }
            case 16:
                ErrorView.a((ErrorView) this.viewModel, view);
                return;
            case 17: {
                FormatFragment formatFragment = (FormatFragment) this.viewModel;
                PurchaseTokenManager purchaseTokenManager = PurchaseTokenManager.instance;
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                // Same flow as case 0 but with the format message, byte 1 and final argument 1.
                PurchaseTokenManager.launchInScope(DialogHelper.getString2(R.string.format_all_data_will_be_deleted), new UpdateBannerContinuation(formatFragment, null, (byte) 1), 1);
                return;
            }
            case 18: {
                Object obj2 = this.viewModel;
                FormatPartitionDialog formatPartitionDialog = (FormatPartitionDialog) obj2;
                View editText = formatPartitionDialog.volumeLabelEdit;
                Object systemService = null;
                // volumeLabelEdit must be set before a click arrives; otherwise throwUninitialized
                // reports etVolumeLabel.
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etVolumeLabel");
                    throw null;
                }
                editText.clearFocus();
                Context context2 = formatPartitionDialog.getContext();
                // With no context, no service is looked up. Focus is still cleared, but the
                // keyboard is not hidden.
                if (context2 != null) {
                    systemService = context2.getSystemService("input_method");
                }
                // Anything other than an InputMethodManager is treated as absent.
                InputMethodManager inputMethodManager2 = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (inputMethodManager2 != null) {
                    // The field is read and checked again before its window token is used.
                    View editText2 = formatPartitionDialog.volumeLabelEdit;
                    if (editText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etVolumeLabel");
                        throw null;
                    }
                    inputMethodManager2.hideSoftInputFromWindow(editText2.getWindowToken(), 0);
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
        }
    }
}
