/*
 * Implements yads.m6 with a single a() that passes the stored owner and argument to one of two
 * static methods of yads.u6, chosen by kind.
 */
package unnamed;

public final class Action implements yads.m6 {
    public final byte kind;
    public final yads.u6 owner;
    public final yads.f91 arg;

    public Action(yads.u6 owner, yads.f91 arg, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override  // yads.m6
    public final void a() {
        yads.f91 arg = this.arg;
        yads.u6 owner = this.owner;
        // Kind 0 calls u6.b, and every other value, not only 1, falls through to u6.a.
        switch(this.kind) {
            case 0: {
                yads.u6.b(owner, arg);
                return;
            }
            default: {
                yads.u6.a(owner, arg);
                return;
            }
        }
    }
}
