/*
 * Bundles four captured values and a kind byte into one object that can stand in for several
 * callback interfaces. Most interface methods cast the captured values to the types they need and
 * forward them, with the call's own arguments, to a fixed routine. Only compare does its own work,
 * and only then reads kind. A captured value of the wrong type makes the cast throw when that
 * method runs.
 */
package unnamed

import android.app.Activity
import android.graphics.Point
import android.widget.TextView

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallOptions
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.buildlight.VastResult
import com.smaato.sdk.video.vast.buildlight.WrapperResolver
import com.smaato.sdk.video.vast.parser.ParseResult
import com.yandex.div.core.view2.BindingContext
import com.yandex.div.core.view2.Div2View
import com.yandex.div.core.view2.spannable.ImageSpan
import com.yandex.div.core.view2.spannable.SpannedTextBuilder
import com.zmaticoo.sdk.flow.components.IComponent
import com.zmaticoo.sdk.flow.components.PostVideoRouterComponent

import io.bidmachine.media3.common.TrackGroup
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector

import java.net.URL

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * Shared callback that forwards each interface call to its handler using four captured values.
 */
class DispatchAdapter(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Byte
) : DefaultTrackSelector.TrackInfo.Factory, IndexComparator, Continuation<Any?, Any?>,
    com.zmaticoo.sdk.flow.components.endcard.d, ImageSpan.OnAccessibilityClickAction, NonNullConsumer,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener, com.applovin.impl.sdk.d.c, com.applovin.impl.d.b,
    com.applovin.impl.w2.a, com.my.target.d1 {

    /**
     * Orders two indices by the mode's ordinal. Ordinal 1 sorts by descending itemChainLength and
     * 2 by ascending itemChainLength, counting absent indices as 0. Ordinal 4 sorts by ascending
     * limit, counting absent indices as Int.MAX_VALUE so they sort last. Ordinal 5 sorts by
     * descending weight/limit ratio. Any other ordinal sorts by ascending
     * itemStartCluster.valueAt.
     */
    override fun compare(left: Int, right: Int): Int {
        val mode = first as OrderingMode
        val layout = second as ClusterLayout
        val limitRef = third as Ref.ObjectRef<IndexedValues?>
        val weightRef = fourth as Ref.ObjectRef<IndexedValues?>
        return when (mode.ordinal) {
            // The arguments are swapped relative to case 2, so the longer chain sorts first:
            // chains 5 (left) and 2 (right) give 2.compareTo(5), which is negative, placing the
            // left index ahead.
            1 -> (layout.itemChainLength.find(right) ?: 0).compareTo(layout.itemChainLength.find(left) ?: 0)
            2 -> (layout.itemChainLength.find(left) ?: 0).compareTo(layout.itemChainLength.find(right) ?: 0)
            4 -> limitRef.element!!.getOrDefault(left, Int.MAX_VALUE)
                .compareTo(limitRef.element!!.getOrDefault(right, Int.MAX_VALUE))
            5 -> {
                // Compare weight/limit ratios by cross-multiplying, with limits of at least 1.
                val leftTotal = limitRef.element!!.getOrDefault(left, Int.MAX_VALUE).toLong()
                // Limits below 1, including 0 and negatives, are raised to 1, so the
                // cross-products are never built from a zero or negative limit.
                val leftLimit = if (leftTotal < 1L) 1L else leftTotal
                val rightTotal = limitRef.element!!.getOrDefault(right, Int.MAX_VALUE).toLong()
                val rightLimit = if (rightTotal >= 1L) rightTotal else 1L
                // Comparing rightWeight*rightLimit-free products, rightWeight*leftLimit against
                // leftWeight*rightLimit, in Long avoids division and Int overflow. For a left
                // weight of 3 with limit 2 and a right weight of 2 with limit 4, it compares 4
                // with 12; the result is negative, so the left index, with the higher ratio of
                // 1.5, goes first.
                val leftWeight = weightRef.element!!.getOrDefault(left, 0)
                (weightRef.element!!.getOrDefault(right, 0) * leftLimit).compareTo(leftWeight * rightLimit)
            }
            else -> layout.itemStartCluster.valueAt(left).compareTo(layout.itemStartCluster.valueAt(right))
        }
    }

    /**
     * Forwards the four captured values, followed by both string arguments in that order, to one
     * static routine.
     */
    override fun accept(firstText: Any?, secondText: Any?) {
        com.my.target.p.b(
            first as com.my.target.p?, second as com.my.target.tb?, third as ArrayList<*>?,
            fourth as com.my.target.ve?, firstText as String?, secondText as String?
        )
    }

    override fun create(rendererIndex: Int, group: TrackGroup?, supports: IntArray?): List<*>? {
        return DefaultTrackSelector.b(
            first as DefaultTrackSelector.Parameters?, second as String?, third as IntArray?, fourth as Point?,
            rendererIndex, group, supports
        )
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm?) {
        com.applovin.impl.privacy.cmp.a.e(
            first as com.applovin.impl.privacy.cmp.a?, second as com.applovin.impl.privacy.cmp.a.a?,
            third as FormError?, fourth as com.applovin.impl.m0?, form
        )
    }

    override fun perform() {
        SpannedTextBuilder.a(first as Div2View?, second as BindingContext?, third as TextView?, fourth as List<*>?)
    }

    /**
     * kind chooses the routine. With 2, the second captured value is cast to a String target; with
     * any other kind it is cast to a URL. The routine's return value becomes this continuation's
     * result.
     */
    override fun then(task: Task<Any?>?): Any? {
        val currentKind = kind
        val options = fourth
        val payload = third
        val target = second
        val functions = first as FirebaseFunctions?
        return when (currentKind.toInt()) {
            2 -> FirebaseFunctions.e(functions, target as String?, payload, options as HttpsCallOptions?, task)
            else -> FirebaseFunctions.b(functions, target as URL?, payload, options as HttpsCallOptions?, task)
        }
    }

    override fun accept(value: Any?) {
        WrapperResolver.d(
            first as HashSet<*>?, second as VastResult.Builder?, third as ParseResult?,
            fourth as NonNullConsumer?, value as VastResult?
        )
    }

    override fun a(item: com.applovin.impl.n2?, unit: com.applovin.impl.v2?) {
        com.applovin.impl.l.d(
            first as com.applovin.impl.l?, second as com.applovin.impl.sdk.l?, third as com.applovin.impl.n?,
            fourth as com.applovin.impl.o?, item, unit
        )
    }

    override fun a(ad: com.applovin.impl.sdk.ad.b?, text: String?) {
        com.applovin.impl.sdk.e.a(
            first as com.applovin.impl.sdk.e?, second as com.applovin.impl.sdk.e.a?,
            third as com.applovin.impl.sdk.d.a?, fourth as com.applovin.impl.u?, ad, text
        )
    }

    /**
     * The first captured value is cast to a non-null type and receives the call itself, so it must
     * not be null here.
     */
    override fun a(endCard: com.zmaticoo.sdk.flow.components.endcard.b?) {
        (first as PostVideoRouterComponent)
            .a(
                second as com.zmaticoo.sdk.flow.context.a?, third as IComponent.ComponentCallback?,
                fourth as JSONObject?, endCard
            )
    }

    /**
     * The Activity argument is cast to MaxDebuggerAdUnitDetailActivity, so an activity of any
     * other type makes this call throw.
     */
    override fun a(activity: Activity?) {
        com.applovin.impl.l.b(
            first as com.applovin.impl.v2?, second as com.applovin.impl.n?, third as com.applovin.impl.o?,
            fourth as com.applovin.impl.sdk.l?, activity as MaxDebuggerAdUnitDetailActivity?
        )
    }
}
