/*
 * Shared singleton of DelegateBase with no behaviour of its own.
 */
package unnamed;

public final class DefaultDelegate extends DelegateBase {
    public static final DefaultDelegate INSTANCE = new DefaultDelegate();
}
