/*
 * Defers a call into com.applovin.impl.y1 with a captured owner and string, chosen by kind: 0
 * calls m, any other value calls c.
 */
package unnamed;

public final class StringArgRunnable implements Runnable {

    public final byte kind;

    public final com.applovin.impl.y1 owner;

    public final String text;

    /**
     * Owner and text are final, so each run passes the same pair given here.
     */
    public StringArgRunnable(com.applovin.impl.y1 owner, String str, byte b) {
        this.kind = b;
        this.owner = owner;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        String str = this.text;
        com.applovin.impl.y1 target = this.owner;
        switch (b) {
            case 0:
                com.applovin.impl.y1.m(target, str);
                return;
            default:
                com.applovin.impl.y1.c(target, str);
                return;
        }
    }
}
