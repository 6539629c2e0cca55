/*
 * Drives a view's height from a ValueAnimator's integer values. On each frame it sets
 * layoutParams.height to the animated value, floored at 0, and applies the params to the view
 * again. The view is held weakly. The animator is cancelled once the view is gone or detached, or
 * when an update throws, so updates stop once the view is no longer usable. Both kinds run the
 * same steps and differ only in the log message.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class WrapContentHeightAnimator implements ValueAnimator.AnimatorUpdateListener {

    public final byte kind;
    /**
     * Weak, so a running animation does not keep a removed view reachable.
     */
    public final WeakReference viewReference;
    /**
     * The animator to cancel, kept separately from the one passed in, whose animated value is
     * read.
     */
    public final ValueAnimator animator;
    /**
     * Shared params object that is changed on each frame and set back on the view.
     */
    public final ViewGroup.LayoutParams layoutParams;

    public WrapContentHeightAnimator(WeakReference weakReference, ValueAnimator valueAnimator, ViewGroup.LayoutParams layoutParams, byte b) {
        this.kind = b;
        this.viewReference = weakReference;
        this.animator = valueAnimator;
        this.layoutParams = layoutParams;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        byte b = this.kind;
        ViewGroup.LayoutParams layoutParams = this.layoutParams;
        ValueAnimator valueAnimator2 = this.animator;
        WeakReference weakReference = this.viewReference;
        switch (b) {
            case 0:
                valueAnimator.getClass();
                View view = (View) weakReference.get();
                // A collected or detached view cancels the animator instead of being resized.
                if (view != null && view.isAttachedToWindow()) {
                    try {
                        Object animatedValue = valueAnimator.getAnimatedValue();
                        // A non-Integer value becomes null and therefore height 0; a Float from a
                        // float animator, for example, would collapse the view.
                        Integer intOrNull = animatedValue instanceof Integer ? (Integer) animatedValue : null;
                        // Math.max floors negatives: an animated value of -5 sets the height to 0.
                        layoutParams.height = Math.max(intOrNull != null ? intOrNull.intValue() : 0, 0);
                        // The params object was changed in place, so it is set again and a layout
                        // pass is requested for the new height to take effect.
                        view.setLayoutParams(layoutParams);
                        view.requestLayout();
                    } catch (Throwable th) {
                        // Any failure is logged under the tag AdsManager and stops the animation
                        // instead of failing again on each frame.
                        Log.e("AdsManager", "animateViewHeightToWrapContent update failed", th);
                        valueAnimator2.cancel();
                    }
                } else {
                    valueAnimator2.cancel();
                }
                return;
            // Same steps as kind 0; only the log text differs.
            default:
                valueAnimator.getClass();
                View view2 = (View) weakReference.get();
                if (view2 != null && view2.isAttachedToWindow()) {
                    try {
                        Object animatedValue2 = valueAnimator.getAnimatedValue();
                        Integer intOrNull2 = animatedValue2 instanceof Integer ? (Integer) animatedValue2 : null;
                        layoutParams.height = Math.max(intOrNull2 != null ? intOrNull2.intValue() : 0, 0);
                        view2.setLayoutParams(layoutParams);
                        view2.requestLayout();
                    } catch (Throwable th2) {
                        Log.e("AdsManager", "animateViewHeight update failed", th2);
                        valueAnimator2.cancel();
                    }
                } else {
                    valueAnimator2.cancel();
                }
                return;
        }
    }
}
