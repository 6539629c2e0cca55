/*
 * Walks a ring buffer from its head for the number of elements it held at construction, wrapping
 * the index past capacity back to 0.
 */
package unnamed;

public final class RingBufferIterator extends BaseIterator {
    public int index;
    public final RingBuffer ring;
    public int remaining;

    public RingBufferIterator(RingBuffer ringBuffer) {
        this.ring = ringBuffer;
        this.remaining = ringBuffer.size();
        this.index = ringBuffer.head;
    }

    @Override
    public final void computeNext() {
        if (this.remaining == 0) {
            done();
            return;
        }
        RingBuffer ringBuffer = this.ring;
        setNext(ringBuffer.buffer[this.index]);
        // Example: with capacity 4, head 3 and size 2, the iterator reads slot 3 and then slot 0.
        this.index = (this.index + 1) % ringBuffer.capacity;
        this.remaining--;
    }
}
