/*
 * Runnable that defers one of three static calls on p6 with the stored p6 instance: kind 0 calls
 * f, kind 1 calls e, and any other kind calls d.
 */
package unnamed;

public final class ServiceActionRunnable implements Runnable {
    public final byte kind;
    public final com.ironsource.p6 service;

    public ServiceActionRunnable(com.ironsource.p6 service, byte kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        com.ironsource.p6 service = this.service;
        switch (kind) {
            case 0:
                com.ironsource.p6.f(service);
                return;
            case 1:
                com.ironsource.p6.e(service);
                return;
            default:
                com.ironsource.p6.d(service);
                return;
        }
    }
}
