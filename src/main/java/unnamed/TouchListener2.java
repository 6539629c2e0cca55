package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener of a list row; kind 4 is the partition manager's row (PartitionViewHolder),
 * which leaves every touch to the row's click handler (ClickHandler 9 selects the row).
 */
public final class TouchListener2 implements View.OnTouchListener {
    public final byte kind;

    public TouchListener2(byte kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
