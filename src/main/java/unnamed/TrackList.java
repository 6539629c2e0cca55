/*
 * List type that adds no members of its own beyond those of List.
 */
package unnamed;

import java.util.List;

public interface TrackList extends List {
}
