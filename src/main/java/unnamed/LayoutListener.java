/*
 * Global-layout listener that forwards each layout pass to the handleLayout method of its
 * GlobalLayoutHandler owner.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GlobalLayoutHandler owner;

    public LayoutListener(GlobalLayoutHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        owner.handleLayout();
    }
}
