/*
 * Animator update listener that hands each frame's ValueAnimator, with the stored slider, to
 * static method a or b of SliderView.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.yandex.div.internal.widget.slider.SliderView;

public final class SliderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SliderView slider;

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // Kind 0 selects a; every other byte value selects b, for the listener's whole life.
        switch (kind) {
            case 0:
                SliderView.a(this.slider, it);
                break;
            default:
                SliderView.b(this.slider, it);
        }
    }

    public final byte kind;

    public SliderAnimatorListener(SliderView slider, byte kind) {
        this.kind = kind;
        this.slider = slider;
    }
}
