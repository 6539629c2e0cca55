/*
 * Sets the shared flag to true once an animation ends or is cancelled, so whoever holds the same
 * BooleanRef can see it finished; start and repeat leave the flag alone.
 */
package unnamed

import android.animation.Animator

import kotlin.jvm.internal.Ref

class AnimatorFlagListener(val flag: Ref.BooleanRef, supplier: LazyValueSupplier2) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (flag.element) return
        flag.element = true
    }

    override fun onAnimationCancel(animation: Animator) {
        if (flag.element) return
        flag.element = true
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
