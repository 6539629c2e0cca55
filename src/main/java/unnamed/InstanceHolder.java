/*
 * Stateless MarkerType whose single shared instance is held in a static field.
 */
package unnamed;

public final class InstanceHolder implements MarkerType {
   public static final InstanceHolder instance = new InstanceHolder();
}
