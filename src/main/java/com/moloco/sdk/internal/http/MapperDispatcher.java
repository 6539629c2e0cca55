/*
 * A single Function1 whose invoke sends its argument to one of many static mapping calls, chosen
 * by the selector byte fixed at construction. Cases 0 to 28 each cast the argument to a specific
 * type, and any other selector value goes to the default branch. A wrong argument type for the
 * chosen case throws ClassCastException at the cast, before the callee runs. Many cases share one
 * argument type and differ only in a fixed label string or in the callee.
 */
package com.moloco.sdk.internal.http;

import android.view.inputmethod.InputMethodSubtype;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.inmobi.media.fg;
import com.inmobi.media.gf;
import com.inmobi.media.l6;
import com.inmobi.media.mh;
import com.inmobi.media.nh;
import com.moloco.sdk.internal.ortb.model.x;
import com.moloco.sdk.internal.publisher.E;
import com.moloco.sdk.internal.publisher.G;
import com.moloco.sdk.internal.publisher.nativead.ui.a$a;
import com.moloco.sdk.internal.q;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.B;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.j;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity$d;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.e;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.k$a;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.u;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.n$f$a;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o$a;
import com.startapp.sdk.internal.ha;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.bidon.amazon.impl.AmazonBannerImpl;
import org.bidon.sdk.adapter.AdAuctionParamSource;

import unnamed.HttpSettings;
import unnamed.InitResult;

public final class MapperDispatcher implements Function1 {
    /**
     * This is read on every invoke; values outside 0 to 28, including negative bytes, all take the
     * default branch.
     */
    public final byte selector;

    public MapperDispatcher(byte b) {
        this.selector = b;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                // Cases 0, 1 and 2 each pass the argument through as the only input; cases 1 and 2
                // both take an x but call different classes.
                return a.a((HttpSettings) obj);
            case 1:
                return E.a((x) obj);
            case 2:
                return G.a((x) obj);
            case 3:
                // Cases 3, 5, 11, 13 to 18 and 20 all take a SemanticsPropertyReceiver along with
                // a fixed literal label, and the literal is the only extra input those calls get.
                return a$a.a("playback_control_button", (SemanticsPropertyReceiver) obj);
            case 4:
                return q.a((InitResult) obj);
            case 5:
                return B.a("Watermark Overlay", (SemanticsPropertyReceiver) obj);
            case 6:
                // Case 6 expects a File, and a null argument is passed straight through because a
                // cast never rejects null.
                return j.b((File) obj);
            case 7:
                return MraidActivity$d.a((com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a.a_2.c) obj);
            case 8:
                // Cases 8 and 9 call the same class e with different methods and argument types,
                // String and d.
                return e.b((String) obj);
            case 9:
                return e.a((d) obj);
            case 10:
                return FullscreenWebviewActivity.a((OnBackPressedCallback) obj);
            case 11:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.a.a("Ad Badge", (SemanticsPropertyReceiver) obj);
            case 12:
                return k$a.a((String) obj);
            case 13:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a.a("rewarded_countdown_timer", (SemanticsPropertyReceiver) obj);
            case 14:
                // Cases 13 and 14 share a class but call a and b with different labels, and cases
                // 15 to 18 follow the same pattern across two more classes.
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.a.b("rewarded_countdown_timer_custom", (SemanticsPropertyReceiver) obj);
            case 15:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b.a("custom_countdown_timer_text", (SemanticsPropertyReceiver) obj);
            case 16:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b.b("custom_timer_container", (SemanticsPropertyReceiver) obj);
            case 17:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.c.a("timer_container", (SemanticsPropertyReceiver) obj);
            case 18:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.c.b("countdown_timer_text", (SemanticsPropertyReceiver) obj);
            case 19:
                // This receives the draw scope, so it runs when the mapping is invoked for
                // drawing.
                return u.a((ContentDrawScope) obj);
            case 20:
                return n$f$a.a("mute_button", (SemanticsPropertyReceiver) obj);
            case 21:
                return o$a.a((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c) obj);
            case 22:
                return fg.a((WeakReference) obj);
            case 23:
                return gf.a((Map.Entry) obj);
            case 24:
                // Cases 24 and 25 both take an InputMethodSubtype but call different methods; case
                // 26 calls the String overload of the same name, picked by the cast's static type.
                return ha.a((InputMethodSubtype) obj);
            case 25:
                return ha.b((InputMethodSubtype) obj);
            case 26:
                return ha.a((String) obj);
            case 27:
                // The Integer is unboxed here, so a null argument throws NullPointerException
                // before l6.a is called.
                return l6.a(((Integer) obj).intValue());
            case 28:
                return mh.a((nh) obj);
            default:
                // This also catches selector 29 and any unmatched value, so a new case must use a
                // number that is not yet listed, or it changes what those selectors do.
                return AmazonBannerImpl.a((AdAuctionParamSource) obj);
        }
    }
}
