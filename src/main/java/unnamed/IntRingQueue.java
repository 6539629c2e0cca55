/*
 * FIFO queue of ints in a power-of-two circular array that doubles when full; head indexes the
 * oldest value and tail the next free slot.
 */
package unnamed;

public final class IntRingQueue {
    public int   head;
    /**
     * Length must stay a power of two so that mask (length minus one) wraps indices with a bitwise
     * AND.
     */
    public int[] buffer = new int[256];
    public int   mask   = 255;
    public int   size;
    public int   tail;

    public final void push(int value) {
        int count = this.size;
        int[] current = this.buffer;
        // Example: full at 256 with head 10, element i sits at (10 + i) & 255; after copying it
        // sits at i in a 512 array, with head 0, tail 256 and mask 511.
        if (count == current.length) {
            int[] grown = new int[current.length << 1];
            for (int index = 0; index < count; index++) {
                grown[index] = this.buffer[(this.head + index) & this.mask];
            }
            this.buffer = grown;
            this.head   = 0;
            this.tail   = this.size;
            this.mask   = grown.length - 1;
            current     = grown;
        }
        current[this.tail] = value;
        // Wraps to 0 after the last slot, e.g. (255 + 1) & 255 = 0.
        this.tail          = (this.tail + 1) & this.mask;
        this.size          = count + 1;
    }

    public final int pop() {
        int count = this.size;
        // On an empty queue the helper is called, and 0 is returned only if the helper returns
        // normally.
        if (count == 0) {
            ThrowHelper.throwNoSuchElement();
            return 0;
        }
        int[] current = this.buffer;
        int first     = this.head;
        int value     = current[first];
        this.head     = (first + 1) & this.mask;
        this.size     = count - 1;
        return value;
    }
}
