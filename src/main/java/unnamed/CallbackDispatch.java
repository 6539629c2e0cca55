/*
 * Forwards one callback argument, cast to te, to one of two static xa0 handlers together with the
 * stored re and tk1 objects. Mode 0 picks xa0.b and any other mode picks xa0.a.
 */
package unnamed;

public final class CallbackDispatch implements yads.xd1 {
    public final byte mode;
    public final yads.re target;
    public final yads.tk1 context;

    public CallbackDispatch(yads.re request, yads.tk1 loadError, byte b) {
        this.mode = b;
        this.target = request;
        this.context = loadError;
    }

    @Override
    public final void invoke(Object obj) {
        // Both branches cast the argument the same way and differ only in which handler receives
        // it.
        switch (mode) {
            case 0: {
                yads.tk1 loadError = this.context;
                yads.te responseEvent = (yads.te) obj;
                yads.re ctx = this.target;
                yads.xa0.b(ctx, loadError, responseEvent);
                return;
            }
            default: {
                yads.tk1 loadError = this.context;
                yads.te responseEvent = (yads.te) obj;
                yads.re ctx = this.target;
                yads.xa0.a(ctx, loadError, responseEvent);
                return;
            }
        }
    }
}
