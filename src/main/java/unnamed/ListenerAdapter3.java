/*
 * Forwards the single callback a() to one of three static methods, passing the stored target; the
 * kind byte fixed at construction chooses which.
 */
package unnamed;

public final class ListenerAdapter3 implements com.my.target.wh.c {
    public final byte kind;
    public final com.my.target.e9 target;

    public ListenerAdapter3(com.my.target.e9 target, byte b) {
        this.kind = b;
        this.target = target;
    }

    @Override // com.my.target.wh.c
    public final void a() {
        switch (this.kind) {
            case 0:
                com.my.target.e9.m(this.target);
                return;
            case 1:
                com.my.target.e9.n(this.target);
                return;
            // Kind 2 and any other byte value land here.
            default:
                com.my.target.e9.j(this.target);
                return;
        }
    }
}
