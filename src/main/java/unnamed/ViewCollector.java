/*
 * Adds each object passed to execute into the HashSet given at construction, cast to View for kind
 * 0 or NativeMediaView otherwise.
 */
package unnamed;

import android.view.View;

import io.bidmachine.Executable;
import io.bidmachine.nativead.view.NativeMediaView;

import java.util.HashSet;

public final class ViewCollector implements Executable {
    public final byte kind;
    public final HashSet views;

    public ViewCollector(HashSet hashSet, byte b) {
        this.kind = b;
        this.views = hashSet;
    }

    @Override
    public final void execute(Object obj) {
        // The cast only checks the type, as both branches add to the same set; HashSet drops an
        // object already present.
        switch (this.kind) {
            case 0:
                this.views.add((View) obj);
                break;
            default:
                this.views.add((NativeMediaView) obj);
                break;
        }
    }
}
