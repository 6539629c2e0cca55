/*
 * Wraps a show-error report as a Runnable so it can be posted and run later. When run, it passes
 * the stored operation state, error and message to ShowModuleDecoratorTimeout.a or
 * ShowOperationState.c, as variant selects.
 */
package unnamed;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.ShowModuleDecoratorTimeout;
import com.unity3d.services.ads.operation.show.ShowOperationState;

public final class ShowErrorTask implements Runnable {
    // Selects which handler reports the error.
    public final byte variant;
    public final ShowOperationState state;
    public final UnityAds.UnityAdsShowError error;
    public final String message;

    public ShowErrorTask(ShowOperationState showOperationState, UnityAds.UnityAdsShowError unityAdsShowError, String message, byte variant) {
        this.variant = variant;
        this.state = showOperationState;
        this.error = unityAdsShowError;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 reaches the timeout decorator; every other value uses ShowOperationState.c.
        switch (this.variant) {
            case 0:
                ShowModuleDecoratorTimeout.a(this.state, this.error, this.message);
                break;
            default:
                ShowOperationState.c(this.state, this.error, this.message);
                break;
        }
    }
}
