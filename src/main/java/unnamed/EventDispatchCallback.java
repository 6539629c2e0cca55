/*
 * Binds an ec2 target to one of nine vm0 handlers so the pair can be stored as an xd1 callback.
 * invoke casts the event to oc2 and passes the target and the event to the handler that variant
 * selects.
 */
package unnamed;

public final class EventDispatchCallback implements yads.xd1 {
    // Selects which yads.vm0 handler receives the event.
    public final byte variant;
    public final yads.ec2 target;

    public EventDispatchCallback(yads.ec2 target, byte variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void invoke(Object obj) {
        // Values 0 through 7 map to a through h in order; 8 and every other value, negatives
        // included, go to i. For example, variant 3 calls vm0.d.
        switch (this.variant) {
            case 0:
                // A non-oc2 event throws ClassCastException at the cast; a null event passes the
                // cast.
                yads.vm0.a(this.target, (yads.oc2) obj);
                break;
            case 1:
                yads.vm0.b(this.target, (yads.oc2) obj);
                break;
            case 2:
                yads.vm0.c(this.target, (yads.oc2) obj);
                break;
            case 3:
                yads.vm0.d(this.target, (yads.oc2) obj);
                break;
            case 4:
                yads.vm0.e(this.target, (yads.oc2) obj);
                break;
            case 5:
                yads.vm0.f(this.target, (yads.oc2) obj);
                break;
            case 6:
                yads.vm0.g(this.target, (yads.oc2) obj);
                break;
            case 7:
                yads.vm0.h(this.target, (yads.oc2) obj);
                break;
            default:
                yads.vm0.i(this.target, (yads.oc2) obj);
                break;
        }
    }
}
