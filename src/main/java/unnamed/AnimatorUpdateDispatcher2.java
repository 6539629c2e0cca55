/*
 * One ValueAnimator update listener class serves four animation callbacks. On each frame, kind
 * picks the static handler that receives the stored target, the stored argument and the animator.
 * Target and argument are held as Object and cast only inside the switch. So a kind paired with
 * the wrong argument types fails with ClassCastException at the first update, not at construction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.progressindicator.BaseProgressIndicatorSpec;
import com.google.android.material.progressindicator.DeterminateDrawable;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class AnimatorUpdateDispatcher2 implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final Object target;
    public final Object arg;

    public AnimatorUpdateDispatcher2(Object target, Object arg, byte kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object arg = this.arg;
        Object target = this.target;
        // Kinds 0 to 2 go to the app bar, determinate progress and expand-collapse handlers, and
        // any other value goes to the ViewPropertyAnimatorCompat path.
        switch(this.kind) {
            case 0: {
                AppBarLayout.a(((AppBarLayout)target), ((MaterialShapeDrawable)arg), valueAnimator);
                return;
            }
            case 1: {
                DeterminateDrawable.a(((DeterminateDrawable)target), ((BaseProgressIndicatorSpec)arg), valueAnimator);
                return;
            }
            case 2: {
                ExpandCollapseAnimationHelper.a(((ExpandCollapseAnimationHelper)target), ((Rect)arg), valueAnimator);
                return;
            }
            default: {
                ViewPropertyAnimatorCompat.a(((ViewPropertyAnimatorUpdateListener)target), ((View)arg), valueAnimator);
                return;
            }
        }
    }
}
