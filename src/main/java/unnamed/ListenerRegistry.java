/*
 * Holds one static CopyOnWriteArrayList shared process-wide; iteration reads a snapshot.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerRegistry {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
