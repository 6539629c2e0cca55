/*
 * Single-method source of an int, read through getNumber.
 */
package unnamed;

public interface NumberProvider {
    int getNumber();
}
