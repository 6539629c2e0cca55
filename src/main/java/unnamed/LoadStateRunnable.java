/*
 * Runnable that defers a static call taking the stored LoadOperationState: kind 0 calls
 * LoadModuleDecoratorTimeout.a and any other kind calls LoadOperationState.a.
 */
package unnamed;

import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout;
import com.unity3d.services.ads.operation.load.LoadOperationState;

public final class LoadStateRunnable implements Runnable {
    public final byte kind;
    public final LoadOperationState state;

    public LoadStateRunnable(LoadOperationState state, byte kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        LoadOperationState state = this.state;
        // Only the kind byte differs between instances built for the two targets; both pass the
        // same state reference.
        switch (kind) {
            case 0:
                LoadModuleDecoratorTimeout.a(state);
                return;
            default:
                LoadOperationState.a(state);
                return;
        }
    }
}
