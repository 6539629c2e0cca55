/*
 * Runnable that delivers one stored event to a listener through one of four listener methods,
 * chosen by the kind byte given at construction.
 */
package unnamed;

public final class DispatchRunnable5 implements Runnable {
    public final yads.jj0 listener;
    public final yads.kj0 event;
    public final byte kind;

    public DispatchRunnable5(yads.jj0 listener, yads.kj0 event, byte kind) {
        this.kind = kind;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 call d, c and a. Every other value, negative bytes included, calls b.
        switch (this.kind) {
            case 0: {
                this.listener.d(this.event);
                break;
            }
            case 1: {
                this.listener.c(this.event);
                break;
            }
            case 2: {
                this.listener.a(this.event);
                break;
            }
            default: {
                this.listener.b(this.event);
                break;
            }
        }

    }
}
