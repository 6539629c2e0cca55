/*
 * Runnable that defers one of two static calls on gs, passing the stored gs and e9 objects: kind 0
 * calls gs.a and any other kind calls gs.b.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final byte kind;
    public final yads.gs owner;
    public final yads.e9 payload;

    public DispatchRunnable(yads.gs owner, yads.e9 payload, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        yads.e9 payload = this.payload;
        yads.gs owner = this.owner;
        switch (kind) {
            case 0:
                yads.gs.a(owner, payload);
                return;
            default:
                yads.gs.b(owner, payload);
                return;
        }
    }
}
