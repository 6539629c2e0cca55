/*
 * Contract for finding a Logger3 from a name string.
 */
package unnamed;

public interface NameResolver {
    Logger3 lookupByName(String name);
}
