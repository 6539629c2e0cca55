/*
 * ByteInstance subclass that adds only a shared DEFAULT instance built with kind 0.
 */
package unnamed;

public final class DefaultByteInstance extends ByteInstance {
    public static final DefaultByteInstance DEFAULT = new DefaultByteInstance((byte) 0);

    public DefaultByteInstance(byte kind) {
        super(kind);
    }
}
