/*
 * Runs y1.k on its owner when kind is 0, and y1.h on its owner for any other kind.
 */
package unnamed;

public final class OwnerRunnable implements Runnable {
    public final com.applovin.impl.y1 owner;
    public final byte kind;

    public OwnerRunnable(com.applovin.impl.y1 owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.y1.k(owner);
                return;
            default:
                com.applovin.impl.y1.h(owner);
                return;
        }
    }
}
