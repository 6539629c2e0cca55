/*
 * Spinner selection callback that refreshes a fragment's option visibility whenever a position
 * inside the item list is chosen.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.Collection;
import java.util.List;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final List items;
    public final GameConverterFragment listener;

    public SelectionListener(List list, GameConverterFragment gameConverterFragment) {
        this.items = list;
        this.listener = gameConverterFragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Positions outside the list, such as -1, are skipped, so an empty list never triggers an
        // update.
        if (i >= 0 && i < ((Collection) this.items).size()) {
            this.listener.updateVcdOptionsVisibility();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
