/*
 * Runnable that calls one of two static routines on the stored target when run: e.b when
 * cachedHashCode is 0, and e.c for any other value.
 */
package unnamed;

public final class DeferredActionRunnable implements Runnable {

    public final com.applovin.impl.sdk.e target;
    public final byte cachedHashCode;

    public DeferredActionRunnable(com.applovin.impl.sdk.e eVar, byte hashcode) {
        this.cachedHashCode = hashcode;
        this.target = eVar;
    }

    @Override
    public final void run() {
        switch (this.cachedHashCode) {
            case 0:
                com.applovin.impl.sdk.e.b(this.target);
                return;
            default:
                com.applovin.impl.sdk.e.c(this.target);
                return;
        }
    }
}
