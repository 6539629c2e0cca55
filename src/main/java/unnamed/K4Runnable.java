/*
 * Runnable that passes the stored owner to a static method of com.applovin.impl.k4. Kind 0 calls
 * b, kind 1 calls d, and every other value calls e.
 */
package unnamed;

public final class K4Runnable implements Runnable {
    public final com.applovin.impl.k4 owner;
    // Selects which static callback of the owner is run
    public final byte kind;

    public K4Runnable(com.applovin.impl.k4 owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.applovin.impl.k4.b(this.owner);
                return;
            case 1:
                com.applovin.impl.k4.d(this.owner);
                return;
            default:
                com.applovin.impl.k4.e(this.owner);
                return;
        }
    }
}
