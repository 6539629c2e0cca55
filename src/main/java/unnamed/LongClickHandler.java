/*
 * Long-click listener that returns whatever y0.h reports for the view as its consumed flag.
 */
package unnamed;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return com.my.target.y0.h(view);
    }
}
