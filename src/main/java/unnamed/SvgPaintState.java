/*
 * Holds the paint state for SVG drawing: fill and stroke paints, their on/off switches, optional
 * clip and mask boxes, a flag and style options. The no-argument constructor builds defaults. The
 * copy constructor gives the copy its own Paint objects and new SvgBox and SvgStyle instances
 * built from the source's, so the copy's paints can change without touching the source's.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public final class SvgPaintState {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final SvgStyle options;
    public boolean fillOn;
    public boolean strokeOn;
    public SvgBox clipPath;
    public SvgBox maskPath;
    public boolean forceFlag;

    public SvgPaintState(SvgPaintState svgPaintState) {
        this.fillOn = svgPaintState.fillOn;
        this.strokeOn = svgPaintState.strokeOn;
        this.fillPaint = new Paint(svgPaintState.fillPaint);
        this.strokePaint = new Paint(svgPaintState.strokePaint);
        SvgBox clipPath = svgPaintState.clipPath;
        // A null clip or mask in the source stays null in the copy.
        if (clipPath != null) {
            this.clipPath = new SvgBox(clipPath);
        }
        SvgBox maskPath = svgPaintState.maskPath;
        if (maskPath != null) {
            this.maskPath = new SvgBox(maskPath);
        }
        this.forceFlag = svgPaintState.forceFlag;
        SvgStyle options;
        try {
            options = (SvgStyle) svgPaintState.options.clone();
        } catch (CloneNotSupportedException e) {
            Log.e("SVGAndroidRenderer", "Unexpected clone error", e);
            options = SvgStyle.getDefault();
        }
        this.options = options;
    }

    public SvgPaintState() {
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setFlags(193);
        paint.setHinting(0);
        paint.setStyle(Paint.Style.FILL);
        // Both default paints match except for FILL versus STROKE style. fillOn, strokeOn and
        // forceFlag start false, and clipPath and maskPath start null.
        paint.setTypeface(Typeface.DEFAULT);
        Paint paint2 = new Paint();
        this.strokePaint = paint2;
        paint2.setFlags(193);
        paint2.setHinting(0);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setTypeface(Typeface.DEFAULT);
        this.options = SvgStyle.getDefault();
    }
}
