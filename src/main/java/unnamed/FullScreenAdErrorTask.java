/*
 * Task that, when run, passes the stored ad and error to a static FullScreenAd helper. Kind 0
 * selects helper j, and any other kind selects helper q.
 */
package unnamed;

import io.bidmachine.rendering.ad.fullscreen.FullScreenAd;

public final class FullScreenAdErrorTask implements io.bidmachine.rendering.internal.j {
    public final byte kind;
    public final FullScreenAd ad;
    public final io.bidmachine.rendering.model.Error error;

    public FullScreenAdErrorTask(FullScreenAd ad, io.bidmachine.rendering.model.Error error, byte kind) {
        this.kind = kind;
        this.ad = ad;
        this.error = error;
    }

    @Override
    public final void onRun() {
        switch (this.kind) {
            case 0:
                FullScreenAd.j(this.ad, this.error);
                return;
            default:
                FullScreenAd.q(this.ad, this.error);
                return;
        }
    }
}
