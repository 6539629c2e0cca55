/*
 * Wraps one target object as a no-argument function whose action is picked by a selector byte,
 * casting the target to the type that action needs. Selector 1 resizes a view. Other selectors
 * read a flag or property, build a QR bitmap, or forward to the target's own invoke. An unknown
 * selector throws IllegalArgumentException.
 */
package unnamed

import android.util.Log
import android.view.View
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0

class DispatchingFunction0(
    val target: Any?,
    val selector: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // A target whose type does not match its selector fails with ClassCastException.
        when (selector.toInt()) {
            1 -> {
                val view = target as View?
                if (view != null) {
                    try {
                        val lp = view.layoutParams
                        if (lp != null) {
                            val density = view.context.resources.displayMetrics.density
                            // Density 2.0 gives 540 pixels.
                            val targetHeightPx = (270f * density).toInt()
                            lp.height = if (targetHeightPx >= 0) targetHeightPx else 0
                            view.layoutParams = lp
                            view.requestLayout()
                        }
                    } catch (t: Throwable) {
                        // Any failure is logged and swallowed, so the call still returns Unit.
                        Log.w("AdsManager", "animateViewHeight fallback failed", t)
                    }
                }

                return Unit
            }
            5 -> return (target as BadBlocksFragment)
              .destroyed
            10 -> return (target as AtomicBoolean).get()
            11 -> return ErasureExporter.qrBitmap(target as ErasureReportRenderer)
            20 -> return (target as DeviceReadyCheck).invoke()
            21 -> return (target as DeviceReadyCheck).invoke()
            // A non-Boolean result throws ClassCastException here.
            22 -> return (target as ReviewPromptAction).invoke() as Boolean?
            23 -> return (target as ReviewPromptAction).invoke() as Boolean?
            else -> throw IllegalArgumentException("DispatchingFunction0 selector $selector")
        }
    }
}
