/*
 * Collector slot for a shared buffer. reserve stores the buffer's replay index as this slot's
 * position, and takeContinuations frees the slot and hands the held index to the buffer's
 * updateCollectorIndex.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PendingReservation extends SlotBase {
    public ResumableContinuation container;
    public long offset = -1L;

    @Override
    public final boolean reserve(SlotOwner queue) {
        SharedBuffer buffer = (SharedBuffer) queue;
        // A non-negative offset means the slot is already taken and -1 means free, so a second
        // reserve fails.
        if (offset >= 0L) {
            return false;
        }
        long index = buffer.replayIndex;
        if (index < buffer.minCollectorIndex) {
            buffer.minCollectorIndex = index;
        }
        offset = index;
        return true;
    }

    @Override
    public final Continuation[] takeContinuations(SlotOwner queue) {
        SharedBuffer buffer = (SharedBuffer) queue;
        long index = offset;
        offset = -1L;
        container = null;
        return buffer.updateCollectorIndex(index);
    }
}
