/*
 * The single shared instance of this ProtocolConstants subtype, created when the class loads.
 */
package unnamed;

public final class SingletonHolder extends ProtocolConstants {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
