/*
 * Manages one overlay view inside a FrameLayout or RelativeLayout parent, styled by a
 * TransitionSpec. show merges the caller's spec over the defaults from resolveStyle, builds layout
 * params and margins, and then reuses the current view or creates a new one through createView. It
 * records the applied style in currentStyle, which cancelAnimation later uses to restore alpha.
 * dismiss removes the view and clears both the view and currentStyle, so the next show builds a
 * new view. Subclasses can change the default style, the view that is created, and the work done
 * after binding.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class ViewPresenter {
    /**
     * Removed from the view's pending callbacks in cancelAnimation, so a scheduled hide cannot run
     * after a cancel.
     */
    public final ViewHolder hideAction = new ViewHolder(this, (byte) 11);
    public View view;
    public final View.OnClickListener clickListener;
    public final ViewAnimatorListener clickAction = new ViewAnimatorListener(this, (byte) 1);
    /**
     * Reset to false on every cancelAnimation, whether or not a view exists.
     */
    public boolean isAttached = false;
    /**
     * The merged style last applied by show; null whenever view is null after dismiss.
     */
    public TransitionSpec currentStyle;

    public ViewPresenter(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /** Sizes of -1 and -2 are used as they are, other sizes are converted from dp. */
    public static ViewGroup.MarginLayoutParams createLayoutParams(Context context, TransitionSpec transitionSpec) {
        // A null width becomes -2 (WRAP_CONTENT). Only the exact values -1 and -2 pass through as
        // they are, and a width such as 24 is converted as 24dp to pixels.
        Integer num;
        Float f = transitionSpec.width;
        if (f == null) {
            num = -2;
        } else {
            int size = (f.floatValue() == -1.0f || transitionSpec.width.floatValue() == -2.0f) ? transitionSpec.width.intValue() : ViewUtils.dpToPx(context, transitionSpec.width.floatValue());
            num = size;
        }
        Float f2 = transitionSpec.height;
        // Height follows the same rule as width: null gives -2, -1 and -2 are kept, and other
        // values are treated as dp.
        return new ViewGroup.MarginLayoutParams(num, f2 == null ? -2 : f2.floatValue() == -1.0f ? transitionSpec.height.intValue() : transitionSpec.height.floatValue() == -2.0f ? transitionSpec.height.intValue() : ViewUtils.dpToPx(context, transitionSpec.height.floatValue()));
    }

    public final void cancelAnimation() {
        this.isAttached = false;
        View view = this.view;
        // Does nothing to the view unless both the view and its style exist; otherwise it stops
        // animation, allows clicks again and restores the style's alpha, 1 when none is set.
        if (!(view == null || this.currentStyle == null)) {
            view.animate().cancel();
            this.view.removeCallbacks(this.hideAction);
            this.view.setClickable(true);
            View view2 = this.view;
            Float f = this.currentStyle.alpha;
            view2.setAlpha(f == null ? 1.0f : f.floatValue());
        }
    }

    /**
     * Calls cancelAnimation before detaching, so no animation or hide callback outlives the view.
     */
    public final void dismiss() {
        if (this.view != null) {
            cancelAnimation();
            ViewUtils.removeFromParent(this.view);
            this.view = null;
            this.currentStyle = null;
        }
    }

    /**
     * Called last in show, after the style and click listener are in place.
     */
    public void onViewBound(View view, TransitionSpec transitionSpec) {
    }

    public final void setViewVisibility(int i) {
        View view = this.view;
        if (view != null) {
            view.setVisibility(i);
        }
    }

    public final void bringViewToFront() {
        View view = this.view;
        if (view != null) {
            view.bringToFront();
        }
    }

    /**
     * Called only when show needs a new view, and the result is added to the parent at once.
     */
    public View createView(Context context, TransitionSpec transitionSpec) {
        return new ImageProgressView(context);
    }

    public TransitionSpec resolveStyle(Context context, TransitionSpec transitionSpec) {
        // A spec named "speakerfill" gets the defaults with enabled set to TRUE; any other name,
        // or null, gets the defaults alone.
        if (transitionSpec != null && "speakerfill".equals(transitionSpec.name)) {
            TransitionSpec transitionSpec2 = new TransitionSpec();
            transitionSpec2.enabled = Boolean.TRUE;
            return TransitionPresets.defaultSpec.merge(transitionSpec2);
        }
        return TransitionPresets.defaultSpec;
    }

    public final void show(Context context, ViewGroup viewGroup, TransitionSpec transitionSpec) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // The caller's spec is merged over the resolved defaults, so its set fields take priority.
        TransitionSpec style = resolveStyle(context, transitionSpec).merge(transitionSpec);
        // An invisible style removes any current view instead of hiding it.
        if (!style.isVisible()) {
            dismiss();
            return;
        }
        if (viewGroup instanceof FrameLayout) {
            marginLayoutParams = new FrameLayout.LayoutParams(createLayoutParams(context, style));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) marginLayoutParams;
            Integer num = style.verticalGravity;
            // Missing gravities default to 48 (Gravity.TOP) and 3 (Gravity.LEFT), OR-ed into 51
            // for the top-left corner.
            int intValue = num == null ? 48 : num.intValue();
            Integer num2 = style.horizontalGravity;
            layoutParams.gravity = (num2 == null ? 3 : num2.intValue()) | intValue;
        } else if (viewGroup instanceof RelativeLayout) {
            marginLayoutParams = new RelativeLayout.LayoutParams(createLayoutParams(context, style));
            style.applyRelativeRules((RelativeLayout.LayoutParams) marginLayoutParams);
        } else {
            // The helper always throws, so the return that follows is never reached.
            ThrowHelper.throwIllegalArgumentMessage("Parent should be instance of FrameLayout or RelativeLayout");
            return;
        }
        style.applyMargins(context, marginLayoutParams);
        TransitionSpec transitionSpec2 = this.currentStyle;
        // The existing view is reused only while the style name stays the same
        if (this.view == null || transitionSpec2 == null || !TextUtils.equals(transitionSpec2.name, style.name)) {
            dismiss();
            View createView = createView(context, style);
            this.view = createView;
            viewGroup.addView(createView, marginLayoutParams);
        } else {
            // A reused view gets the new params and is made visible again, since setViewVisibility
            // may have hidden it.
            this.view.setLayoutParams(marginLayoutParams);
            this.view.setVisibility(0);
        }
        View view = this.view;
        Float f = style.alpha;
        view.setAlpha(f == null ? 1.0f : f.floatValue());
        // Alpha is set before applyTo, so applyTo can still change it.
        style.applyTo(context, this.view);
        this.view.setOnClickListener(this.clickListener);
        // Saved only after the style has been applied, so cancelAnimation restores the alpha of
        // the style now in use.
        this.currentStyle = style;
        View view2 = this.view;
        if (view2 instanceof StyleableView) {
            ((StyleableView) view2).setStyle(style);
        }
        onViewBound(this.view, style);
    }
}
