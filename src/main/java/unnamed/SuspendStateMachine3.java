/*
 * Continuation frame for SdCardBlockDevice.unmountPartitions. Its fields hold the suspended
 * method's locals between resumptions, and resuming it calls that method again with the frame
 * itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.Iterator;
import java.util.List;

public final class SuspendStateMachine3 extends Continuation2 {
    public List items;
    public int total;
    public Iterator itemsIterator;
    public int count;
    public String key;
    public Iterator entriesIterator;
    public int innerIndex;
    public int outerIndex;
    public CommandResult cursor;
    public String name;
    public int labelBits;
    public final SdCardBlockDevice owner;
    public Object result;

    public SuspendStateMachine3(SdCardBlockDevice parser, Continuation frame) {
        super(frame);
        this.owner = parser;
    }

    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored before re-entry so the method can read it as the outcome of
        // its last suspension.
        this.result = obj;
        // Setting the top bit marks the frame as a resumption, letting unmountPartitions tell it
        // apart from a fresh call before it restores its saved state.
        this.labelBits |= 0x80000000;
        return this.owner.unmountPartitions(this);
    }
}
