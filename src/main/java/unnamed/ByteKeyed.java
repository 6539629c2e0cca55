/*
 * Final ByteKeyedBase subclass with one shared DEFAULT instance created at class load.
 */
package unnamed;

public final class ByteKeyed extends ByteKeyedBase {
    public static final ByteKeyed DEFAULT = new ByteKeyed((byte) 0);

    public ByteKeyed(byte b) {
        super(b);
    }
}
