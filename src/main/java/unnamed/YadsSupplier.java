/*
 * Supplier that returns yads.nm0.a(source) when kind is 0 and yads.nm0.b(source) for every other
 * value, negative bytes included.
 */
package unnamed;

public final class YadsSupplier implements yads.k23 {
    // Selects which factory method supplies the value
    public final byte kind;
    public final yads.yd0 source;

    public YadsSupplier(yads.yd0 source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        yads.yd0 source = this.source;
        switch (kind) {
            case 0:
                return yads.nm0.a(source);
            default:
                return yads.nm0.b(source);
        }
    }
}
