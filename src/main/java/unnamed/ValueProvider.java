/*
 * Provider whose get calls c() on a stored cn0 for kind 0. For any other kind it passes a stored
 * Class to pd0.a.
 */
package unnamed;

public final class ValueProvider implements yads.k23 {

    public final byte kind;
    public final Object source;

    public ValueProvider(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ((yads.cn0) source).c();
            default:
                return yads.pd0.a((Class) source);
        }
    }
}
