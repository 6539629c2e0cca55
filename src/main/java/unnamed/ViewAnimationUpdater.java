/*
 * Animator listener that copies each animated value into the view's background colour. Kinds 0 and
 * 1 do the same thing, and any other kind ignores updates.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final View view;

    public ViewAnimationUpdater(View view, byte b) {
        this.kind = b;
        this.view = view;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                // The animated value must be a non-null Integer colour, like the values
                // ValueAnimator.ofArgb supplies. Any other type throws ClassCastException.
                animatedValue.getClass();
                this.view.setBackgroundColor(((Integer) animatedValue).intValue());
                break;
            case 1:
                valueAnimator.getClass();
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                animatedValue2.getClass();
                this.view.setBackgroundColor(((Integer) animatedValue2).intValue());
                break;
        }
    }
}
