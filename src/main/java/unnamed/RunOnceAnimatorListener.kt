/*
 * Calls settleCardHeight with the given layout params and card once, on whichever comes first of
 * the animation ending or being cancelled. The BooleanRef is passed in, so any holder of the same
 * flag shares this once-only guard.
 */
package unnamed

import android.animation.Animator
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import kotlin.jvm.internal.Ref

class RunOnceAnimatorListener(
    @JvmField val doneFlag: Ref.BooleanRef,
    @JvmField val layoutParams: ViewGroup.LayoutParams,
    @JvmField val cardView: CardView
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Android's Animator.cancel reports cancel and then end, and this check keeps that pair
        // from settling the height twice.
        if (doneFlag.element) return
        doneFlag.element = true
        settleCardHeight(layoutParams, cardView)
    }

    override fun onAnimationCancel(animation: Animator) {
        if (doneFlag.element) return
        doneFlag.element = true
        settleCardHeight(layoutParams, cardView)
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
