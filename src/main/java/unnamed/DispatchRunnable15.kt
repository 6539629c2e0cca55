/*
 * Defers one call into an ad or tracking SDK until run() is executed, choosing the call by a byte
 * code. A constructor captures up to four values and the code. run() then casts each captured
 * value to the type the chosen call expects and passes them in that call's own order. The
 * secondary constructors differ only in which slot receives their String or typed argument, so
 * each call site can pass values in the target call's order. Instances share no state, and each
 * run() makes at most one call.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.s1
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Ad
import com.google.android.ump.FormError
import com.yandex.div.core.images.DivImageDownloadCallback
import io.bidmachine.ContextProvider
import io.bidmachine.iab.mraid.MraidPlacementType
import io.bidmachine.unified.UnifiedBannerAdCallback
import io.bidmachine.unified.UnifiedFullscreenAdCallback
import io.bidmachine.util.Executable
import java.io.File
import java.util.ArrayList
import kotlin.Lazy
import kotlin.jvm.internal.Ref.ObjectRef
import org.json.JSONObject

/** Runnable that forwards its four captured values to one of several SDK callbacks selected by [kind]. */
class DispatchRunnable15 private constructor(
    private val kind: Byte,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) : Runnable {
    /**
     * Keeps o1..o4 unchanged in slots arg1..arg4 and stores k as the dispatch code.
     */
    constructor(o1: Any?, o2: Any?, o3: Any?, o4: Any?, k: Byte) : this(k, o1, o2, o3, o4)

    /**
     * Puts the String into arg3 and moves o2 and o3 to arg2 and arg4, matching branches that read
     * a String from arg3 but pass it second; kind 0x10, for example, ends up calling i2.a(o1, s,
     * o2, o3).
     */
    constructor(o1: Any?, s: String?, o2: Any?, o3: Any?, k: Byte) : this(k, o1, o2, s, o3)

    /**
     * Tests kind against 0 through 0x1c in turn, and any other byte value, negatives included,
     * falls through to the final AppLovin ad view listener call. If a value's runtime type does
     * not match its branch's cast, a ClassCastException is thrown, and a null reaching a
     * non-nullable cast throws as well, so callers must fill the slots in the layout the code
     * expects.
     */
    override fun run() {
        // Several branches read slots out of order: kind 0x17 passes arg3 and arg4 before arg2,
        // and kinds 9 and 0xa reach the same method name with a File from arg2 or a String from
        // arg3 first. Kind 2 always passes null as its second argument, and null is accepted only
        // in slots cast to nullable types, as in kinds 5, 0x12, 0x16 and 0x18.
        if (kind.toInt() == 0) io.bidmachine.rendering.internal.adform.html.a.C(arg1 as io.bidmachine.rendering.internal.adform.html.a, arg2 as MraidPlacementType, arg3 as String, arg4 as String)
        else if (kind.toInt() == 1) com.applovin.impl.privacy.cmp.a.f(arg3 as com.applovin.impl.m0, arg4 as com.applovin.impl.privacy.cmp.a.a, arg1 as com.applovin.impl.privacy.cmp.a, arg2 as FormError)
        else if (kind.toInt() == 2) (arg1 as com.zmaticoo.sdk.base.common.b).a(arg2 as com.zmaticoo.sdk.base.common.c, null, arg3 as String, arg4 as String)
        else if (kind.toInt() == 3) com.vungle.ads.internal.load.c.a(arg1 as com.vungle.ads.internal.downloader.k, arg2 as com.vungle.ads.internal.load.g, arg3 as com.vungle.ads.internal.load.c, arg4 as com.vungle.ads.internal.downloader.b)
        else if (kind.toInt() == 4) com.vungle.ads.internal.load.c.a(arg1 as File, arg2 as com.vungle.ads.internal.load.c, arg3 as com.vungle.ads.internal.downloader.k, arg4 as com.vungle.ads.internal.load.g)
        else if (kind.toInt() == 5) (arg1 as com.zmaticoo.sdk.flow.components.video.template.style.d).a(arg2 as View?, arg3 as com.zmaticoo.sdk.flow.components.video.template.style.model.b?, arg4 as com.zmaticoo.sdk.flow.components.video.template.style.model.c?)
        else if (kind.toInt() == 6) com.chartboost.sdk.impl.d.a(arg1 as Ad, arg2 as com.chartboost.sdk.impl.d, arg3 as String, arg4 as String)
        else if (kind.toInt() == 7) com.applovin.impl.sdk.d.b(arg1 as com.applovin.impl.sdk.d, arg2 as File, arg3 as com.applovin.impl.sdk.d.c, arg4 as com.applovin.impl.sdk.d.a)
        else if (kind.toInt() == 8) (arg1 as io.bidmachine.ads.networks.amazon.g).a(arg2 as UnifiedBannerAdCallback, arg3 as ContextProvider, arg4 as io.bidmachine.ads.networks.amazon.m)
        else if (kind.toInt() == 9) (arg1 as com.zmaticoo.sdk.flow.components.video.template.hybrid.g).a(arg2 as File, arg3 as com.zmaticoo.sdk.base.common.webview.o, arg4 as com.zmaticoo.sdk.flow.components.video.template.hybrid.e)
        else if (kind.toInt() == 0xa) (arg1 as com.zmaticoo.sdk.flow.components.video.template.hybrid.g).a(arg3 as String, arg2 as com.zmaticoo.sdk.base.common.webview.o, arg4 as com.zmaticoo.sdk.flow.components.video.template.hybrid.e)
        else if (kind.toInt() == 0xb) com.applovin.impl.g1.c(arg1 as com.applovin.impl.g1, arg2 as AppLovinNativeAdImpl, arg3 as Activity, arg4 as Uri)
        else if (kind.toInt() == 0xc) com.applovin.impl.g1.d(arg1 as com.applovin.impl.g1, arg2 as com.applovin.impl.adview.a, arg3 as Activity, arg4 as Uri)
        else if (kind.toInt() == 0xd) io.bidmachine.rendering.internal.h.b(arg1 as io.bidmachine.rendering.internal.h, arg2 as Context, arg3 as Uri, arg4 as Executable)
        else if (kind.toInt() == 0xe) com.applovin.impl.mediation.h.o(arg1 as com.applovin.impl.mediation.h, arg2 as MaxAdapter.OnCompletionListener, arg3 as MaxAdapterInitializationParameters?, arg4 as Activity)
        else if (kind.toInt() == 0xf) com.applovin.impl.mediation.h.g(arg1 as com.applovin.impl.mediation.h, arg2 as MaxAdapterResponseParameters, arg3 as MaxAdFormat, arg4 as Activity)
        else if (kind.toInt() == 0x10) com.applovin.impl.i2.a(arg1 as com.applovin.impl.i2, arg3 as String, arg2 as com.applovin.impl.h2, arg4 as JSONObject)
        else if (kind.toInt() == 0x11) com.applovin.impl.j.a(arg1 as com.applovin.impl.j, arg2 as com.applovin.impl.j.b, arg3 as String, arg4 as String)
        else if (kind.toInt() == 0x12) (arg1 as io.bidmachine.ads.networks.amazon.l).a(arg2 as ContextProvider?, arg3 as UnifiedFullscreenAdCallback?, arg4 as io.bidmachine.ads.networks.amazon.m?)
        else if (kind.toInt() == 0x13) com.my.tracker.obfuscated.l2.a(arg1 as com.my.tracker.obfuscated.l2, arg2 as com.my.tracker.obfuscated.q2, arg3 as Boolean, arg4 as com.my.tracker.obfuscated.b3)
        else if (kind.toInt() == 0x14) com.my.tracker.obfuscated.m0.g(arg1 as ArrayList<*>, arg3 as String, arg2 as com.my.tracker.obfuscated.m0.b, arg4 as Context)
        else if (kind.toInt() == 0x15) com.my.target.m2.b(arg1 as com.my.target.m2, arg2 as com.my.target.g3, arg4 as com.my.target.si.a, arg3 as String)
        else if (kind.toInt() == 0x16) (arg1 as yads.ol1).a(arg2 as yads.pl1?, arg3 as yads.kl1?, arg4 as yads.tk1?)
        else if (kind.toInt() == 0x17) com.applovin.impl.r2.c(arg1 as com.applovin.impl.r2, arg3 as Activity, arg4 as AppLovinFullscreenAdViewObserver, arg2 as ViewGroup)
        else if (kind.toInt() == 0x18) s1.e(arg1 as s1, arg3 as String?, arg4 as String?, arg2 as Throwable?)
        else if (kind.toInt() == 0x19) yads.vg0.a(arg1 as ObjectRef<*>, arg2 as yads.vg0, arg3 as String, arg4 as DivImageDownloadCallback)
        else if (kind.toInt() == 0x1a) yads.vg0.a(arg1 as ObjectRef<*>, arg2 as yads.vg0, arg3 as String, arg4 as ImageView)
        else if (kind.toInt() == 0x1b) com.my.tracker.obfuscated.w0.b(arg1 as Context, arg2 as com.my.tracker.obfuscated.y2, arg3 as com.my.tracker.obfuscated.e0, arg4 as com.my.tracker.obfuscated.w1)
        else if (kind.toInt() == 0x1c) com.vungle.ads.internal.w2.a(arg1 as com.vungle.ads.internal.w2, arg2 as Context, arg3 as String, arg4 as Lazy<*>?)
        else com.applovin.impl.x2.q(arg1 as AppLovinAdViewEventListener, arg2 as AppLovinAd, arg3 as AppLovinAdView, arg4 as AppLovinAdViewDisplayErrorCode)
    }

    /**
     * Builds kind 24 (0x18) with the Throwable in arg2 and the Strings in arg3 and arg4, so run()
     * calls s1.e(target, t1, t2, t3) in parameter order.
     */
    constructor(target: s1, t1: String?, t2: String?, t3: Throwable?) : this(24, target, t3, t1, t2)
    /**
     * Builds kind 21 (0x15) with content in arg3 and controller in arg4; run() swaps them back and
     * calls m2.b(target, adConfig, controller, content).
     */
    constructor(target: com.my.target.m2, adConfig: com.my.target.g3, controller: com.my.target.si.a, content: String) : this(21, target, adConfig, content, controller)
}
