/*
 * Callback whose a() forwards the stored owner and target to one of three static e9 methods,
 * selected by the kind byte fixed at construction.
 */
package unnamed;

public final class AdEventCallback implements com.my.target.wh.c {

    public final byte kind;
    public final com.my.target.e9 owner;
    public final com.my.target.d9 target;

    public AdEventCallback(com.my.target.e9 owner, com.my.target.d9 entry, byte mode) {
        kind = mode;
        this.owner = owner;
        target = entry;
    }

    @Override
    public final void a() {
        switch (kind) {
            case 0:
                com.my.target.e9.k(owner, target);
                break;
            case 1:
                com.my.target.e9.i(owner, target);
                break;
            // Every kind other than 0 and 1 lands here.
            default:
                com.my.target.e9.l(owner, target);
        }
    }
}
