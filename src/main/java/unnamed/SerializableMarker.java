/*
 * Empty interface; implementing it makes a type java.io.Serializable.
 */
package unnamed;

import java.io.Serializable;

public interface SerializableMarker extends Serializable {
}
