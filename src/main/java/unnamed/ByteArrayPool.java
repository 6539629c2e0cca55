/*
 * Keeps returned byte arrays for reuse and tracks each one in two lists: lruBuffers in the order
 * the arrays came back, and sizeSortedBuffers in sizeComparator order. getBuffer hands out the
 * first pooled array that is long enough, or allocates a new one. returnBuffer inserts an array
 * into both lists and then evicts the oldest returns until totalBytes is within 4096. Both lists
 * and the byte count change together under the instance lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/** Pool of reusable byte arrays, capped at 4096 bytes in total. */
public final class ByteArrayPool {
    public static final ByteComparator sizeComparator = new ByteComparator((byte) 0);
    public final ArrayList lruBuffers;
    public final ArrayList sizeSortedBuffers;
    public int totalBytes;

    public ByteArrayPool() {
        this.lruBuffers = new ArrayList<>();
        this.sizeSortedBuffers = new ArrayList<>(64);
        this.totalBytes = 0;
    }

    public synchronized byte[] getBuffer(int size) {
        // Scans in sizeComparator order and takes the first fit, so the array handed out may be
        // longer than size.
        for (int i = 0; i < this.sizeSortedBuffers.size(); i++) {
            byte[] buffer = (byte[]) this.sizeSortedBuffers.get(i);
            if (buffer.length >= size) {
                this.totalBytes -= buffer.length;
                this.sizeSortedBuffers.remove(i);
                // Arrays compare by identity, so this removes exactly the array being handed out.
                this.lruBuffers.remove(buffer);
                return buffer;
            }
        }
        return new byte[size];
    }

    public void returnBuffer(byte[] buffer) {
        synchronized (this) {
            // Null arrays and arrays over 4096 bytes are dropped rather than pooled, since one of
            // them alone would exceed the cap.
            if (buffer != null && buffer.length <= 4096) {
                this.lruBuffers.add(buffer);
                int binarySearch = Collections.binarySearch(this.sizeSortedBuffers, buffer, sizeComparator);
                if (binarySearch < 0) {
                    // A negative result encodes the insertion point as -(point)-1; a match on an
                    // equal-sized entry gives a non-negative index, which is also a valid place to
                    // insert.
                    binarySearch = -binarySearch - 1;
                }
                this.sizeSortedBuffers.add(binarySearch, buffer);
                this.totalBytes += buffer.length;
                synchronized (this) {
                    // Evict the least recently returned buffers until within the limit.
                    while (this.totalBytes > 4096) {
                        // Example: holding 3000 bytes and getting back 2000 makes 5000, so the
                        // oldest arrays go until the total is 4096 or less, which can include the
                        // one just returned.
                        byte[] evicted = (byte[]) this.lruBuffers.remove(0);
                        this.sizeSortedBuffers.remove(evicted);
                        this.totalBytes -= evicted.length;
                    }
                }
            }
        }
    }

    public ByteArrayPool(ArrayList lruBuffers, ArrayList sizeSortedBuffers, int totalBytes) {
        this.lruBuffers = lruBuffers;
        this.sizeSortedBuffers = sizeSortedBuffers;
        this.totalBytes = totalBytes;
    }
}
