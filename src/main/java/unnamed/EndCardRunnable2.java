/*
 * Runnable that acts on an end card when run: mode 0 passes it to a static helper, mode 1 calls
 * q(), and any other mode calls a(true).
 */
package unnamed;

public final class EndCardRunnable2 implements Runnable {
    public final byte mode;
    public final com.zmaticoo.sdk.flow.components.endcard.t endCard;

    public EndCardRunnable2(com.zmaticoo.sdk.flow.components.endcard.t tVar, byte b) {
        this.mode = b;
        this.endCard = tVar;
    }

    @Override
    public final void run() {
        byte b = this.mode;
        com.zmaticoo.sdk.flow.components.endcard.t tVar = this.endCard;
        switch (b) {
            case 0:
                com.zmaticoo.sdk.flow.components.endcard.o.a(tVar);
                return;
            case 1:
                tVar.q();
                return;
            default:
                tVar.a(true);
                return;
        }
    }
}
