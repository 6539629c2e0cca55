/*
 * Runnable that passes the stored owner to a static method of com.my.target.fa. Kind 0 calls b,
 * and every other kind value calls a.
 */
package unnamed;

public final class FaRunnable implements Runnable {
    public final com.my.target.fa owner;
    // Selects which static callback of the owner is run
    public final byte kind;

    public FaRunnable(com.my.target.fa owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.my.target.fa.b(this.owner);
                return;
            default:
                com.my.target.fa.a(this.owner);
                return;
        }
    }
}
