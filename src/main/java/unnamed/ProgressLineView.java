/*
 * Draws a horizontal bar. A track in the inactive color spans the padded width, and an active line
 * in the active color is drawn over it, with a length equal to progress percent of that width.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;

public final class ProgressLineView extends View implements Styleable {
    public final Paint paint;
    public float progress;
    public float strokeWidth;

    public int activeColor;

    public int inactiveColor;

    public ProgressLineView(Context context) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        paint = new Paint(1);
        progress = 0f;
        strokeWidth = 15f;
        activeColor = TransitionPresets.DEFAULT_COLOR;
        inactiveColor = 0;
        // Replaces the 15 px set above with 4 dp converted to pixels.
        strokeWidth = DisplayUtils.dpToPx(getContext(), 4f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int lineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getMeasuredHeight() / 2f + getPaddingTop();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(inactiveColor);
        canvas.drawLine(getPaddingLeft(), cy, getPaddingLeft() + lineWidth, cy, paint);
        paint.setColor(activeColor);
        // Progress is read as 0 to 100, so 200 px of content at 25 gives a 50 px active line.
        float activeWidth = lineWidth * progress / 100f;
        canvas.drawLine(getPaddingLeft(), cy, getPaddingLeft() + activeWidth, cy, paint);
    }

    @Override
    public void setStyle(@NonNull TransitionSpec spec) {
        // A null color falls back to the default color, and a null alpha falls back to full
        // opacity. postInvalidate asks for a redraw and may be called off the UI thread.
        activeColor = spec.color == null ? TransitionPresets.DEFAULT_COLOR : spec.color;
        inactiveColor = spec.getTrackColor();
        strokeWidth = spec.getLineWidth(getContext());
        setAlpha(spec.alpha == null ? 1f : spec.alpha);
        postInvalidate();
    }
}
