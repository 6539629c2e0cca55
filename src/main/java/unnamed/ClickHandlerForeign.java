package unnamed;

import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.inmobi.media.Vj;
import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.ironsource.G8;
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout;
import com.my.target.common.menu.MenuAction;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.yandex.div.core.view2.BindingContext;
import com.yandex.div.core.view2.divs.DivActionBinder;
import com.yandex.div.json.expressions.Expression;
import com.zmaticoo.sdk.base.network.AdResponse;
import io.bidmachine.nativead.view.MediaView;

// Foreign cases of ClickHandler, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ClickHandlerForeign {
    // ClickHandler, first commit lines 32-32
 * A single listener serves many unrelated views. caseId picks the branch, and target and argument
    // ClickHandler, first commit lines 56-56
                    ImageFileUtils.throwUninitialized("etVolumeLabel");
    // ClickHandler, first commit lines 62-62
                    ImageFileUtils.throwUninitialized("etSize");
    // ClickHandler, first commit lines 75-84
            case 1:
                // This and the other single-call cases pass target, argument and the clicked view
                // on to a static or instance handler.
                DivActionBinder.a((Expression) this.target, (BindingContext) this.argument, v);
                return;
            case 2:
                FeedBackLinerLayout.b((FeedBackLinerLayout) this.target, (RadioButton) this.argument, v);
                return;
            case 3:
                G8.b((G8) this.target, (G8.b) this.argument, v);
    // ClickHandler, first commit lines 123-130
            case 5:
                ImageAdContentView.b((ImageAdContentView) this.target, (View.OnClickListener) this.argument, v);
                return;
            case 6:
                MaterialTimePicker.x((MaterialTimePicker) this.target, (ViewGroup) this.argument, v);
                return;
            case 7:
                MediaView.c((MediaView) this.target, (TextureView) this.argument, v);
    // ClickHandler, first commit lines 135-135
                int i2 = OutOfDateDialog.DEFAULT_STATE;
    // ClickHandler, first commit lines 141-143
                if (!context.forceUpdate) {
                    context.finish();
                    return;
    // ClickHandler, first commit lines 146-147
                    RuntimeFailures.fail("System.exit returned normally, while it was supposed to halt JVM.");
                    return;
    // ClickHandler, first commit lines 154-154
                ImportController importController = adapter2.selectionState;
    // ClickHandler, first commit lines 165-165
                            return;
    // ClickHandler, first commit lines 171-230
                        return;
                    }
                    return;
                }
                return;
            case 10:
                Snackbar.a((Snackbar) this.target, (View.OnClickListener) this.argument, v);
                return;
            case 11:
                Vj.a((Vj) this.target, (Image) this.argument, v);
                return;
            case 12:
                ((com.zmaticoo.sdk.base.common.pop.a) this.target).a((Context) this.argument, v);
                return;
            case 13:
                com.my.target.a9.a((com.my.target.a9) this.target, (com.my.target.e) this.argument, v);
                return;
            case 14:
                com.my.target.a9.e((com.my.target.c0) this.target, (com.my.target.v5) this.argument, v);
                return;
            case 15:
                com.my.target.aj.i((com.my.target.aj) this.target, (com.my.target.h4.a) this.argument, v);
                return;
            case 16:
                com.my.target.c.a((com.my.target.c) this.target, (MenuAction) this.argument, v);
                return;
            case 17:
                com.appodeal.ads.adapters.iab.unified.h.a((com.appodeal.ads.adapters.iab.unified.h) this.target, (TextureView) this.argument, v);
                return;
            case 18:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b.a((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.b) this.target, (String) this.argument, v);
                return;
            case 19:
                com.my.target.dh.a((com.my.target.dh) this.target, (com.my.target.ng) this.argument, v);
                return;
            case 20:
                ((com.zmaticoo.sdk.flow.components.helper.f) this.target).a((AdResponse) this.argument, v);
                return;
            case 21:
                ((com.zmaticoo.sdk.flow.components.endcard.i) this.target).a((AdResponse) this.argument, v);
                return;
            case 22:
                com.my.target.k.a((com.my.target.k) this.target, (MenuAction) this.argument, v);
                return;
            case 23:
                ((com.zmaticoo.sdk.flow.components.endcard.l) this.target).a("endcard_cta_view", (Runnable) this.argument, v);
                return;
            case 24:
                yads.n0.a((yads.n0) this.target, (yads.h90) this.argument, v);
                return;
            case 25:
                yads.nb.a((yads.nb) this.target, (yads.e90) this.argument, v);
                return;
            case 26:
                yads.t52.a((yads.t52) this.target, (CheckBox) this.argument, v);
                return;
            // Covers caseId 27 and any other value.
            default:
                ((com.zmaticoo.sdk.flow.components.endcard.u) this.target).a((AdResponse) this.argument, v);
                return;
    // ClickHandler (moved by CORE): case 4, the older game list's row click: no creator in this version (PS2's ActivityController.GameListAdapter handles its rows); GameListViewHolder / Callback2 are not in this version
            case 4:
                GameListViewHolder holder = (GameListViewHolder) this.target;
                GameListAdapter adapter = (GameListAdapter) this.argument;
                // -1 means the holder is no longer bound to an adapter position, so the click is
                // ignored.
                int bindingAdapterPosition = holder.getBindingAdapterPosition();
                if (bindingAdapterPosition != -1) {
                    DeviceHolder deviceHolder = (DeviceHolder) UsbDeviceManager.activeDeviceRef.get();
                    // Selection changes only while a device is attached and readingLiveData holds
                    // TRUE. Otherwise clicks are dropped.
                    if ((deviceHolder != null ? deviceHolder.device : null) != null && Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE)) {
                        List list = adapter.names;
                        Callback2 callback2 = adapter.callback;
                        int i = adapter.selectedPosition;
                        // A list whose only entry starts with the marker prefix cannot be
                        // selected.
                        if (list.size() == 1 && StringUtils.startsWith((String) adapter.names.get(0), "\r\t\r\t", false)) {
                            return;
                        }
                        // Clicking the selected row clears the selection and reports -1.
                        if (i == bindingAdapterPosition) {
                            adapter.selectedPosition = -1;
                            adapter.notifyItemChanged(i);
                            callback2.invoke(-1);
                            return;
                        }
                        // The old row is refreshed and then the new one, so the highlight moves
                        // between them.
                        adapter.selectedPosition = bindingAdapterPosition;
                        adapter.notifyItemChanged(i);
                        adapter.notifyItemChanged(adapter.selectedPosition);
                        callback2.invoke(Integer.valueOf(bindingAdapterPosition));
                        return;
                    }
                    return;
                }
                return;
}
