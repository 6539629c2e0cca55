/*
 * An AutoCloseable holder of one value, read through getValue and replaced through setValue.
 */
package unnamed;

public interface ValueHolder extends AutoCloseable {
    Object getValue();

    void setValue(Object value);
}
