/*
 * Forwards one callback to one of two static methods of h4, chosen by a tag fixed at construction
 * and passed the stored owner and data.
 */
package unnamed;

public final class ActionCallback implements com.my.target.wh.c {
    public final byte tag;
    public final com.my.target.h4 owner;
    public final com.my.target.e4 data;

    public ActionCallback(com.my.target.h4 injector, com.my.target.e4 bid, byte tag) {
        this.tag = tag;
        this.owner = injector;
        this.data = bid;
    }

    @Override // com.my.target.wh.c
    public final void a() {
        byte tag = this.tag;
        com.my.target.e4 bid = this.data;
        com.my.target.h4 injector = this.owner;
        // Tag 0 goes to b; every other tag value goes to d, so no tag is rejected.
        switch (tag) {
            case 0:
                com.my.target.h4.b(injector, bid);
                return;
            default:
                com.my.target.h4.d(injector, bid);
        }
    }
}
