/*
 * Produces a square size from the screen: both sides equal the larger of the display's width and
 * height in pixels, so a 1080 by 2400 screen gives 2400 by 2400. The argument is ignored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenSizedBitSetFactory implements PainterCollector {
    public final Context context;

    public ScreenSizedBitSetFactory(Context context) {
        this.context = context;
    }

    @Override
    public final Object collect(BitmapLoadContinuation initialData) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxDimension = Math.max(metrics.widthPixels, metrics.heightPixels);
        FixedDimension widthDp = new FixedDimension(maxDimension);
        return new Size2(widthDp, widthDp);
    }

    @Override
    public final boolean equals(Object o) {
        // Equality and hashCode both follow the context, so two instances built for the same
        // context match.
        return this == o || (o instanceof ScreenSizedBitSetFactory && Intrinsics.areEqual(context, ((ScreenSizedBitSetFactory) o).context));
    }

    @Override
    public final int hashCode() {
        return context.hashCode();
    }
}
