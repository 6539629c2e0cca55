/*
 * Forwards every animator update to a static method of Protection chosen by kind, b for kind 0 and
 * a for any other, passing the held protection and the animator.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.core.view.insets.Protection;

public final class ProtectionAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final Protection protection;

    public ProtectionAnimationListener(Protection protection, byte kind) {
        this.kind = kind;
        this.protection = protection;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                Protection.b(this.protection, valueAnimator);
                return;
            default:
                Protection.a(this.protection, valueAnimator);
                return;
        }
    }
}
