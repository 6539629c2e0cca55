/*
 * Menu item click listener that passes its view, the item it was created with and the clicked item
 * to OverflowLinearLayout.a, and returns that result as whether the click was handled.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.overflow.OverflowLinearLayout;

public final class OverflowMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final View view;
    public final MenuItem menuItem;

    public OverflowMenuItemClickListener(MenuItem menuItem, View view) {
        this.view = view;
        this.menuItem = menuItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return OverflowLinearLayout.a(this.view, this.menuItem, menuItem);
    }
}
