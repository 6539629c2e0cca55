/*
 * Runs a stored action on every touch and returns false, so the event is not consumed and the view
 * still handles it. The mode byte picks a switch case, but both cases read
 * FormatPartitionDialog.INSTANCE and invoke the same action.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class InvokeOnTouchListener implements View.OnTouchListener {
    public final byte mode;
    public final SwitchTaskFunction action;

    public InvokeOnTouchListener(SwitchTaskFunction action1, byte b) {
        this.mode = b;
        this.action = action1;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SwitchTaskFunction action1;
        switch (this.mode) {
            case 0: {
                int companion = FormatPartitionDialog.INSTANCE;
                this.action.invoke();
                return false;
            }
            default: {
                action1 = this.action;
                int companion1 = FormatPartitionDialog.INSTANCE;
                action1.invoke();
                return false;
            }
        }
    }
}
