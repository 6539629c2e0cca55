/*
 * Implements the single callback of com.my.target.wh.c by forwarding to one of four static methods
 * on q8, passing along the q8 instance stored at construction. The kind byte picks which method
 * runs.
 */
package unnamed;

public final class CallbackDispatcher2 implements com.my.target.wh.c {
    public final byte kind;
    public final com.my.target.q8 target;

    public CallbackDispatcher2(com.my.target.q8 target, byte b) {
        this.kind = b;
        this.target = target;
    }

    @Override // com.my.target.wh.c
    public final void a() {
        // Kinds 0, 1 and 2 map to l, j and i. Every other byte value, negatives included, falls
        // through to f.
        switch (this.kind) {
            case 0:
                com.my.target.q8.l(this.target);
                return;
            case 1:
                com.my.target.q8.j(this.target);
                return;
            case 2:
                com.my.target.q8.i(this.target);
                return;
            default:
                com.my.target.q8.f(this.target);
                return;
        }
    }
}
