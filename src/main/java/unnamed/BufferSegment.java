/*
 * Holds one segment of a channel's slot storage and clears a slot whose waiting sender or receiver
 * is cancelled. Each slot keeps its data and its state side by side in one atomic array.
 * onSlotCancelled moves a waiting callback to an interrupted marker by compare-and-set, clears the
 * data and, for a receiver, reports the slot's global index to the channel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class BufferSegment extends FlowEmitter {
    public final Duration2 channel;
    /**
     * Slot i keeps its data at index 2i and its state at 2i+1, so the array holds twice
     * SEGMENT_SIZE entries.
     */
    public final AtomicReferenceArray states;

    public BufferSegment(long id, BufferSegment prev, Duration2 channel, int pointers) {
        super(id, prev, pointers);
        this.channel = channel;
        this.states = new AtomicReferenceArray<>(ChannelStates.SEGMENT_SIZE * 2);
    }

    @Override
    public final int getSegmentSize() {
        return ChannelStates.SEGMENT_SIZE;
    }

    @Override
    public final void onSlotCancelled(int i, CoroutineContext coroutineContext) {
        int segmentSize = ChannelStates.SEGMENT_SIZE;
        // Indices in the upper half address the sender side of the slot
        boolean isSender = i >= segmentSize;
        if (isSender) {
            i -= segmentSize;
        }
        int i2 = i * 2;
        this.states.get(i2);
        // RESUMING states are spun on until they change, and a callback is retried if another
        // thread swaps it first. Already-interrupted slots only lose their data. Poisoned,
        // buffered or closed slots end the call unchanged, and any other state is logged.
        while (true) {
            Object state = getState(i);
            boolean isCallback = state instanceof ListenerCallback;
            if (!isCallback && !(state instanceof WrappedListenerCallback)) {
                if (state != ChannelStates.INTERRUPTED_SEND && state != ChannelStates.INTERRUPTED_RCV) {
                    if (state == ChannelStates.RESUMING_BY_RCV || state == ChannelStates.RESUMING_BY_EB) {
                        continue;
                    }
                    if (state != ChannelStates.POISONED && state != ChannelStates.BUFFERED && state != ChannelStates.CHANNEL_CLOSED) {
                        Logger2.logError(MiscUtils.objectToString(state, "unexpected state: "));
                        return;
                    }
                } else {
                    setData(i, null);
                }
            } else {
                // Only a receiver slot is reported to the channel; a sender slot is just cleaned.
                if (!casState(i, state, isSender ? ChannelStates.INTERRUPTED_SEND : ChannelStates.INTERRUPTED_RCV)) {
                    continue;
                }
                setData(i, null);
                releaseSlot(i, !isSender);
            }
            return;
        }
    }

    public final boolean casState(int i, Object obj, Object obj2) {
        int i2 = (i * 2) + 1;
        // Retries while the stored value still equals the expected one, and returns false as soon
        // as it differs.
        while (!this.states.compareAndSet(i2, obj, obj2)) {
            if (this.states.get(i2) != obj) {
                return false;
            }
        }
        return true;
    }

    public final Object getState(int i) {
        return this.states.get((i * 2) + 1);
    }

    public final void releaseSlot(int i, boolean notifyChannel) {
        if (notifyChannel) {
            Duration2 duration2 = this.channel;
            long segmentSize = ChannelStates.SEGMENT_SIZE;
            // The global index is id times SEGMENT_SIZE plus i: with a segment size S, slot 5 of
            // segment 2 is 2S + 5.
            duration2.onReceiverSlotCancelled(this.id * segmentSize + i);
        }
        onSlotCleaned();
    }

    public final void setData(int i, Object obj) {
        this.states.set(i * 2, obj);
    }

    public final void setState(int i, Object obj) {
        this.states.set((i * 2) + 1, obj);
    }
}
