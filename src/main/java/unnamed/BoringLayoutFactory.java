/*
 * Static factories for two platform objects: a BoringLayout for text that fits one plain line, and
 * an empty EditorBoundsInfo.Builder.
 */
package unnamed;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;

public abstract class BoringLayoutFactory {
	public static BoringLayout createBoringLayout(
			CharSequence text,
			TextPaint paint,
			int outerWidth,
			Layout.Alignment align,
			float spacingMult,
			float spacingAdd,
			BoringLayout.Metrics metrics,
			boolean includePad,
			boolean useFallbackLineSpacing,
			TextUtils.TruncateAt ellipsize,
			int ellipsizedWidth) {
		// The platform constructor takes ellipsize and ellipsizedWidth before
		// useFallbackLineSpacing, so the last three parameters are reordered here and callers use
		// this method's order.
		return new BoringLayout(text, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
	}

	public static EditorBoundsInfo.Builder newEditorBoundsInfoBuilder() {
		return new EditorBoundsInfo.Builder();
	}
}
