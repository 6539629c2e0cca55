/*
 * Pass counts, one or two, each stored as a byte per constant.
 */
package unnamed;

public enum PassMode {
    ONE_PASS(1),
    TWO_PASSES(2);

    public final byte passes;

    private PassMode(int i) {
        this.passes = (byte) i;
    }
}
