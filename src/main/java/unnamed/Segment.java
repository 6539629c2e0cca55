/*
 * A node in a doubly linked chain of byte buffers: bytes from pos up to limit are readable, owner
 * says whether this node may write into its array, and token counts shared copies that point at
 * the same array. sharedCopy gives a read-only view of the same bytes, appendTo moves bytes from
 * this node to the end of another, push links a node in after this one and pop unlinks this node.
 */
package unnamed;

public final class Segment {

    public final byte[] data;
    public int pos;
    public int limit;

    public boolean owner;
   public Segment next;
  public   Segment prev;
    public   SegmentSharedCounter token;
    /**
     * The counter is created on first use and each copy adds one to it; copies receive the same
     * counter, so copies of copies add to the same count. A copy is non-owner, so appendTo refuses
     * it as a sink.
     */
    public Segment sharedCopy(
    ) {
        SegmentSharedCounter counter = this.token;

        if (counter == null) {
            Segment head = SegmentPool.head;
            counter = new SegmentSharedCounter();
            this.token = counter;
        }
        SegmentSharedCounter.COUNT_UPDATER.incrementAndGet(counter);
        return new Segment(this.data, this.pos, this.limit, counter);
    }

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.token = null;
    }

    public Segment(byte[] dataArr, int pos, int dataLimit, SegmentSharedCounter counter) {
        this.data = dataArr;
        this.pos = pos;
        this.limit = dataLimit;
        this.token = counter;
        this.owner = false;
    }

    /**
     * Moves _byteCount bytes from this node's read position into the end of segment. If they would
     * pass 8192, the sink's bytes are first moved to index 0, which is refused while the sink is
     * shared or if they still would not fit. Example: pos 6000, limit 8000, 1000 bytes: 9000 >
     * 8192, but 8000 + 1000 − 6000 = 3000 fits, so the bytes shift to 0..2000 and the new ones
     * land at 2000..3000.
     */
    public void appendTo(Segment segment, int _byteCount) {
        if (!segment.owner) {
            Logger2.fail("only owner can write");
            return;
        }
        int localLimit = segment.limit;
        if (localLimit + _byteCount > 8192) {
            SegmentSharedCounter sharedCounter = segment.token;
            if (sharedCounter != null && sharedCounter.count > 0) {
                KindDispatcher.throwIllegalArgument();
                return;
            }
            int i2 = segment.limit;
            int i3 = segment.pos;
            if ((i2 + _byteCount) - i3 > 8192) {
                KindDispatcher.throwIllegalArgument();
                return;
            }
            byte[] bArr = segment.data;
            ArrayUtils.copyIntoDefault(bArr, bArr, 0, i3, i2, 2);
            // Subtracting pos before zeroing it keeps the readable length.
            segment.limit -= segment.pos;
            segment.pos = 0;
        }
        byte[] localData = this.data; //被复制
        byte[] localSinkData = segment.data;
        int localSinkLimit = segment.limit; //第二个段得 limit //copy 在第二个段得 limit位置
        int localPos = this.pos;
        // This node's size is not checked; the caller must ensure it holds at least _byteCount
        // bytes.
        ArrayUtils.copyInto(localSinkLimit, localPos, localPos + _byteCount, localData, localSinkData);
        segment.limit += _byteCount;
        this.pos += _byteCount;
    }

    /**
     * Unlinks this node by joining its neighbours, clears both of its own links and returns the
     * node that followed it, or null.
     */
    public Segment pop() {
        Segment prev = this.next;
        Segment next = this.prev;
        if (next != null) {
            next.next = this.next;
        }
        Segment prev2 = this.next;
        if (prev2 != null) {
            prev2.prev = next;
        }
        this.next = null;
        this.prev = null;
        return prev;
    }


    /**
     * getClass() forces an immediate NullPointerException for a null segment before any link
     * changes.
     */
    public void push(Segment segment) {
        segment.getClass();
        segment.prev = this;
        segment.next = this.next;
        Segment next = this.next;
        if (next != null) {
            next.prev = segment;
        }
        this.next = segment;
    }









    public final int size() {
        return this.limit - this.pos;
    }

    /**
     * The index is relative to pos and is only checked against the array length, not against
     * limit.
     */
    public final byte getByte(int i) {
        return this.data[this.pos + i];
    }



}
