/*
 * Animates the height of a weakly held view from its current pixel height to 270 dp. The animation
 * runs when this Runnable executes. It does nothing if the view has been collected, is detached,
 * or has no layout params. When no change is needed or the duration is zero, it sets the height
 * directly with no animator. Any exception is logged, and DispatchingFunction0, built from the
 * view, is invoked.
 */
package unnamed

import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class ViewHeightAnimator(
    private val viewRef: WeakReference<View?>,
    timeSpentMs: Long,
    private val onComplete: LazyValueSupplier2?
) : Runnable {
    private val duration: Short

    init {
        // Narrowing keeps only the low 16 bits, so a value such as 300 stays 300.
        this.duration = timeSpentMs.toInt().toShort()
    }

    override fun run() {
        val durationMs = duration
        val completion = onComplete
        val ref = viewRef
        val view = ref.get() ?: return
        try {
            if (!view.isAttachedToWindow) {
                Log.w("AdsManager", "animateViewHeight skipped: view is not attached")
                return
            }

            val lp = view.layoutParams ?: run {
                Log.w("AdsManager", "animateViewHeight skipped: layoutParams is null")
                return
            }

            var currentHeight = view.height
            if (currentHeight < 0) {
                currentHeight = 0
            }
            val density = view.context.resources.displayMetrics.density
            // The 270 dp target is converted to pixels, so a density of 2.0 gives 540 px.
            var targetHeight = (270 * density).toInt()
            if (targetHeight < 0) {
                targetHeight = 0
            }

            // On this direct path, the completion supplier is not passed anywhere, and a failure
            // is only logged.
            if (currentHeight == targetHeight || durationMs.toLong() == 0L) {
                try {
                    lp.height = targetHeight
                    view.layoutParams = lp
                    view.requestLayout()
                } catch (error: Throwable) {
                    Log.w("AdsManager", "animateViewHeight completion failed", error)
                }
                return
            }

            ValueAnimator.ofInt(currentHeight, targetHeight).apply {
                duration = durationMs.toLong()
                // A fresh flag is created for each run and shared with AnimatorFlagListener
                // together with the completion supplier.
                val completed = Ref.BooleanRef()
                addUpdateListener(WrapContentHeightAnimator(ref, this, lp, 1.toByte()))
                addListener(AnimatorFlagListener(completed, completion))
                start()
            }
        } catch (error: Throwable) {
            Log.e("AdsManager", "animateViewHeight failed", error)
            // The view may already have been collected at this point, so the function can receive
            // null. A failure while invoking it is logged and not rethrown.
            DispatchingFunction0(ref.get(), 1.toByte()).let { function ->
                try {
                    function.invoke()
                } catch (completionError: Throwable) {
                    Log.w("AdsManager", "animateViewHeight completion failed", completionError)
                }
            }
        }
    }
}
