/*
 * On each pre-draw pass, posts the tracker's check task to run 100 ms later unless the tracker's
 * checkScheduled flag is already set. It always returns true, so drawing is never cancelled.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTracker owner;

    public PreDrawListener(ViewTracker viewTracker) {
        this.owner = viewTracker;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        ViewTracker tracker = this.owner;
        // Nothing here clears the flag, so no further check is posted until other code resets
        // checkScheduled on the tracker.
        if (tracker.checkScheduled) {
            return true;
        }
        tracker.checkScheduled = true;
        CheckTask checkTask = tracker.checkTask;
        MainThread.handler.postDelayed(checkTask, 100L);
        return true;
    }
}
