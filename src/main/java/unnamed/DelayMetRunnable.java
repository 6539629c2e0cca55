/*
 * Lets one DelayMetCommandHandler step run later as a Runnable: kind 0 runs
 * DelayMetCommandHandler.a on the handler, and any other kind runs b.
 */
package unnamed;

import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

public final class DelayMetRunnable implements Runnable {
    public final byte kind;
    /**
     * Handler that the chosen static step runs on.
     */
    public final DelayMetCommandHandler handler;

    public DelayMetRunnable(DelayMetCommandHandler delayMetCommandHandler, byte kind) {
        this.kind = kind;
        this.handler = delayMetCommandHandler;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DelayMetCommandHandler.a(this.handler);
                return;
            default:
                DelayMetCommandHandler.b(this.handler);
                return;
        }
    }
}
