/*
 * Animation listener whose behaviour is chosen by kind. For kind 0, the target is a MediaListener,
 * and its listener's progress view is hidden when the animation ends. For any other kind, the
 * target is a ViewPresenter, and at the end its view, if present, is clickable only when not fully
 * transparent. Kind 1 also strips every listener from an animator when it is cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final byte kind;
    public final Object target;

    public ViewAnimatorListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 1:
                super.onAnimationCancel(animator);
                // This also removes any other listeners attached to the same animator.
                animator.removeAllListeners();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                super.onAnimationEnd(animator);
                ((MediaListener) this.target).listener.progressView.setVisibility(8);
                return;
            default:
                super.onAnimationEnd(animator);
                View view = ((ViewPresenter) this.target).view;
                if (view != null) {
                    // a fully transparent view takes no clicks
                    view.setClickable(view.getAlpha() != 0.0f);
                }
                return;
        }
    }
}
