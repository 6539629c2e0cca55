/*
 * Forwards one value to an e0 instance through the s callback, with kind choosing both the target
 * and the cast. 0 and 1 pass a Boolean to b and c. 2 passes a String to b. 3 and any other kind
 * pass a b3 to the static methods e0.j or e0.s, together with the instance.
 */
package unnamed;

public final class ValueSetterDispatch implements com.my.tracker.obfuscated.s {

    public final byte kind;
    public final com.my.tracker.obfuscated.e0 instance;

    public ValueSetterDispatch(com.my.tracker.obfuscated.e0 tracker, byte b) {
        this.kind = b;
        this.instance = tracker;
    }

    @Override // com.my.tracker.obfuscated.s
    public final void a(Object obj) {
        byte b = this.kind;
        com.my.tracker.obfuscated.e0 source = this.instance;
        Object p0 = obj;
        // A non-null value of the wrong type for the kind throws ClassCastException at the cast.
        switch (b) {
            case 0:
                source.b((Boolean) p0);
                return;
            case 1:
                source.c((Boolean) p0);
                return;
            case 2:
                source.b((String) p0);
                return;
            case 3:
                com.my.tracker.obfuscated.e0.j(source, (com.my.tracker.obfuscated.b3) p0);
                return;
            // Every kind above 3, or a negative byte, lands here.
            default:
                com.my.tracker.obfuscated.e0.s(source, (com.my.tracker.obfuscated.b3) p0);
                return;
        }
    }
}
