/*
 * Runs one of 29 fixed actions on a single target object, chosen by the type byte set at
 * construction, so one Runnable class can serve many posted callbacks.
 */
package unnamed

import io.appmetrica.analytics.impl.s1

import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import yads.og

/**
 * The target must be of the type that the branch for its type casts to, or run throws
 * ClassCastException.
 */
class TypedRunnable(val target: Any, val type: Byte) :
    Runnable {
    override fun run() {
        // Values 0 to 28 each have their own branch; any other byte, including negatives and 29 to
        // 127, falls to the else branch and casts the target to Ref.ObjectRef.
        when (type.toInt()) {
            0 -> yads.n13.a(target as yads.o13)
            1 -> (target as com.my.target.n6).a()
            2 -> com.my.target.na.b(target as com.my.target.na)
            3 -> (target as com.zmaticoo.sdk.flow.components.endcard.o).f()

            4 -> com.my.target.o9.a(target as com.my.target.o9)
            5 -> yads.on1.a(target as yads.pn1)
            6 -> (target as com.zmaticoo.sdk.base.common.executor.p).b()
            7 -> yads.pg.a(target as og)
            8 -> (target as com.my.target.pj).b()

            9 -> com.my.target.q7.b(target as com.my.target.q7)
            10 -> com.startapp.sdk.internal.q7.a(target as com.startapp.sdk.internal.q7)
            11 -> (target as HttpURLConnection).disconnect()
            // Type 12 passes null as the second argument along with the AtomicReference target.
            12 -> com.startapp.sdk.internal.q8.a(target as AtomicReference<*>, null)
            13 -> com.applovin.impl.q8.c(target as com.applovin.impl.q8)

            14 -> com.my.target.qa.b(target as com.my.target.qa)
            15 -> (target as yads.qc0).a()
            16 -> (target as com.applovin.impl.r5).e()
            17 -> com.chartboost.sdk.impl.rb.a(target as com.chartboost.sdk.impl.rb)
            18 -> (target as s1).e()

            19 -> (target as com.applovin.impl.s3).notifyDataSetChanged()
            20 -> yads.sc0.a(target as yads.mc0)
            21 -> com.inmobi.media.so.c(target as com.inmobi.media.so)
            22 -> (target as com.zmaticoo.sdk.flow.components.video.t).a()
            23 -> com.my.target.tb.a(target as com.my.target.tb)

            24 -> com.my.target.u9.a(target as com.my.target.u9)
            25 -> (target as yads.uz2).a()
            26 -> (target as com.zmaticoo.sdk.flow.components.video.template.v).a()
            27 -> com.ironsource.sdk.controller.v.b(target as com.ironsource.sdk.controller.v)
            28 -> (target as com.my.tracker.obfuscated.v0).a()

            else -> yads.vg0.b(target as Ref.ObjectRef<*>)
        }
    }
}
