/*
 * Runnable that hands a stored item to one of two methods of a stored handler, picked by a type
 * byte.
 */
package unnamed;

public final class EndCardRunnable implements Runnable {
    public final byte type;
    public final com.zmaticoo.sdk.flow.components.endcard.template.d handler;
    public final com.zmaticoo.sdk.flow.components.endcard.template.c item;

    public EndCardRunnable(com.zmaticoo.sdk.flow.components.endcard.template.d dVar,
            com.zmaticoo.sdk.flow.components.endcard.template.c cVar, byte type) {
        this.type = type;
        this.handler = dVar;
        this.item = cVar;
    }

    @Override
    public final void run() {
        byte b = this.type;
        com.zmaticoo.sdk.flow.components.endcard.template.c cVar = this.item;
        com.zmaticoo.sdk.flow.components.endcard.template.d dVar = this.handler;
        // Only type 0 calls a. Every other value, not just 1, calls b, and a null handler makes
        // either call throw NullPointerException.
        switch (b) {
            case 0:
                dVar.a(cVar);
                return;
            default:
                dVar.b(cVar);
                return;
        }
    }
}
