/*
 * Gesture listener that sets tapDetected when a single tap is lifted. The flag is never cleared
 * here, so callers must reset it themselves.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapDetectorListener extends GestureDetector.SimpleOnGestureListener {
    public boolean tapDetected;

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        tapDetected = true;
        return super.onSingleTapUp(event);
    }
}
