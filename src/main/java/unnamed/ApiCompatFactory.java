/*
 * Static constructors for WindowInsetsAnimation, its Bounds and AccessibilityEvent, each returning
 * a new instance with the arguments passed through unchanged; initialize and release do nothing,
 * so no call order is needed.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;

public abstract class ApiCompatFactory {

    // Intentionally empty.
    public static void initialize() {
    }

    // Intentionally empty.
    public static void release() {
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    /**
     * duration is in milliseconds and typeMask is a WindowInsets.Type bit mask.
     */
    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long duration) {
        return new WindowInsetsAnimation(typeMask, interpolator, duration);
    }

    public static AccessibilityEvent createAccessibilityEvent(int eventType) {
        return new AccessibilityEvent(eventType);
    }
}
