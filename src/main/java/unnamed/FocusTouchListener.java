/*
 * On each touch with action code 0 or 1 (MotionEvent ACTION_DOWN or ACTION_UP), gives the touched
 * view focus if it lacks it. Mode 0 first passes the view to M.add on the owning group, and any
 * other mode first forwards every event to the group's touchHandler. Both paths return false,
 * leaving the event unconsumed for the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class FocusTouchListener implements View.OnTouchListener {

    public final byte mode;
    public final ViewGroup group;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (mode) {
            case 0:
                int action = event.getAction();
                if (action == 0 || action == 1) {
                    ((com.explorestack.iab.vast.activity.e) group).M.add(view);
                    if (!view.hasFocus()) {
                        view.requestFocus();
                    }
                }
                return false;

            default:
                TouchHandlerLayout layout = (TouchHandlerLayout) group;
                layout.touchHandler.onTouchEvent(event);

                int action2 = event.getAction();
                if (action2 == 0 || action2 == 1) {
                    if (!view.hasFocus()) {
                        view.requestFocus();
                    }
                }
                return false;
        }
    }

    public FocusTouchListener(ViewGroup group, byte mode) {
        this.mode = mode;
        this.group = group;
    }
}
