/*
 * Runs one of five static view helpers on a captured View, picked by a byte fixed at construction,
 * each time run is called.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.datepicker.DateSelector;
import com.ironsource.W2$a;
import com.smaato.sdk.core.openmeasurement.OMImageViewabilityTracker;
import com.smaato.sdk.core.openmeasurement.OMVideoViewabilityTracker;

public final class ViewRunnable implements Runnable {
    public final byte kind;
    public final View view;

    /**
     * The view is stored as given, with no null check.
     */
    public ViewRunnable(View view, byte b) {
        this.kind = b;
        this.view = view;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        View view = this.view;
        // Bytes 0 to 3 select BottomAppBar.a, DateSelector.e, OMImageViewabilityTracker.a and
        // OMVideoViewabilityTracker.a; 4 and any other value select W2$a.b. For example kind 2
        // sends the view to OMImageViewabilityTracker.a.
        switch (b) {
            case 0:
                BottomAppBar.a(view);
                break;
            case 1:
                DateSelector.e(view);
                break;
            case 2:
                OMImageViewabilityTracker.a(view);
                break;
            case 3:
                OMVideoViewabilityTracker.a(view);
                break;
            default:
                W2$a.b(view);
                break;
        }
    }
}
