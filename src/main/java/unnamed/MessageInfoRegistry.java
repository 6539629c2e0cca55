/*
 * Lookup contract in which isSupported tests a message class and messageInfoFor returns its
 * MessageInfo.
 */
package unnamed;

public interface MessageInfoRegistry {
    boolean isSupported(Class messageType);

    MessageInfo messageInfoFor(Class messageType);
}
