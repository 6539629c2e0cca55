/*
 * A mutable holder of a pending list and a completed list, plus an active flag that starts true.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingQueues {

    public final ArrayList pending = new ArrayList();
    public final ArrayList completed = new ArrayList();
    public boolean active = true;
}
