/*
 * Handle for one element waiting in a RingBuffer at a given sequence; disposing clears that slot,
 * under the buffer's lock, only if it still holds this handle.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

import kotlinx.coroutines.DisposableHandle;

public final class RingBufferDisposable implements DisposableHandle {
    public final RingBuffer owner;
    public final long sequence;
    public final Object payload;
    public final CancellableContinuation continuation;

    public RingBufferDisposable(RingBuffer owner, long sequence, Object element, CancellableContinuation continuation) {
        this.owner = owner;
        this.sequence = sequence;
        this.payload = element;
        this.continuation = continuation;
    }

    @Override
    public void dispose() {
        synchronized (this.owner) {
            // A sequence below the owner's head leaves the buffer untouched.
            if (this.sequence >= this.owner.getHead()) {
                Object[] buffer = this.owner.buffer;
                buffer.getClass();
                // The mask relies on a power-of-two length: with 8 slots, sequence 13 maps to 13 &
                // 7 = 5.
                int index = (int) this.sequence & (buffer.length - 1);
                if (buffer[index] != this) {
                    return;
                }

                MathUtils.setBufferAt(buffer, this.sequence, MathUtils.NO_VALUE);
                this.owner.cleanupTail();
                return;
            }
        }
    }
}
