/*
 * Forwards each ValueAnimator frame to one of twelve static update helpers, chosen by the opcode
 * fixed at construction. Each helper receives the stored target, cast to that helper's type, along
 * with the animator. One instance serves one target and one helper. The caller must pair the
 * opcode with a target of the matching class, or the cast in onAnimationUpdate throws
 * ClassCastException on the first frame. No field changes after construction.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.motion.MaterialMainContainerBackHelper;
import com.google.android.material.navigation.DrawerLayoutUtils;
import com.google.android.material.progressindicator.DeterminateDrawable;
import com.taurusx.tax.ui.CircularProgressBar;
import com.yandex.div.internal.widget.tabs.BaseIndicatorTabLayout;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate: 0 through 10 map to fixed helpers, and every other
     * value, negative bytes included, falls to the default Drawable branch.
     */
    public final byte opcode;
    /**
     * Held as Object and cast only when a frame arrives, so a wrong type is not caught at
     * construction.
     */
    public final Object target;

    /**
     * Argument order is target first, opcode second; e.g. (timeBar, (byte) 2) routes every frame
     * to the helper on com.google.android.exoplayer2.ui.DefaultTimeBar.
     */
    public AnimatorUpdateDispatcher(Object obj, byte b) {
        this.opcode = b;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        byte b = this.opcode;
        Object obj = this.target;
        // Each case returns right after its single call, so one helper runs per frame. Cases 2, 3
        // and 4 go to three different DefaultTimeBar classes, so the opcode, not the simple class
        // name, decides which one.
        switch (b) {
            case 0:
                BaseIndicatorTabLayout.a((BaseIndicatorTabLayout) obj, valueAnimator);
                return;
            case 1:
                CircularProgressBar.z((CircularProgressBar) obj, valueAnimator);
                return;
            case 2:
                DefaultTimeBar.a((DefaultTimeBar) obj, valueAnimator);
                return;
            case 3:
                io.bidmachine.media3.ui.DefaultTimeBar.b((io.bidmachine.media3.ui.DefaultTimeBar) obj, valueAnimator);
                return;
            case 4:
                androidx.media3.ui.DefaultTimeBar.a((androidx.media3.ui.DefaultTimeBar) obj, valueAnimator);
                return;
            case 5:
                DeterminateDrawable.b((DeterminateDrawable) obj, valueAnimator);
                return;
            case 6:
                DrawerLayoutUtils.a((DrawerLayout) obj, valueAnimator);
                return;
            case 7:
                MaterialMainContainerBackHelper.b((ClippableRoundedCornerLayout) obj, valueAnimator);
                return;
            case 8:
                com.mbridge.msdk.config.component.animation.b.b((GradientDrawable) obj, valueAnimator);
                return;
            case 9:
                com.mbridge.msdk.config.component.animation.b.e((TextView) obj, valueAnimator);
                return;
            case 10:
                com.mbridge.msdk.config.component.animation.b.d((ImageView) obj, valueAnimator);
                return;
            // Reached for any opcode outside 0 to 10, e.g. 11 or -1; the target must then be a
            // Drawable.
            default:
                io.bidmachine.rendering.internal.v.b((Drawable) obj, valueAnimator);
                return;
        }
    }
}
