/*
 * Supplier that, when asked, calls hj.a with the stored int for byte 0 and hj.b with it for any
 * other byte.
 */
package unnamed;

public final class SwitchingSupplier2 implements yads.k23 {
    public final byte value;
    public final int argument;

    public SwitchingSupplier2(int i, byte b) {
        this.value = b;
        this.argument = i;
    }

    @Override
    public final Object get() {
        byte b = this.value;
        int i = this.argument;
        switch (b) {
            case 0:
                return yads.hj.a(i);
            default:
                return yads.hj.b(i);
        }
    }
}
