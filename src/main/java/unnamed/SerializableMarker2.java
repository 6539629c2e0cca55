/*
 * Marker interface with no members; any type implementing it becomes Serializable.
 */
package unnamed;

import java.io.Serializable;

public interface SerializableMarker2 extends Serializable {
}
