/*
 * Lock-free task queue whose current TaskQueueCore sits in one volatile field read and swapped
 * through Unsafe. Each operation tries the current core. When the core's result calls for it, the
 * operation installs cur.next() by compare-and-swap and retries. So threads that meet the same
 * core all advance to its successor.
 */
package unnamed;

import sun.misc.Unsafe;

public class LockFreeTaskQueue {
    private volatile Object _cur$volatile;
    /**
     * Offset of _cur$volatile, used for every volatile read and compare-and-swap on it.
     */
    public static final long curOffset;

    static {
        try {
            curOffset = UnsafeHolder.UNSAFE.objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur$volatile"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public LockFreeTaskQueue() {
        super();
        this._cur$volatile = new TaskQueueCore(8, false);
    }

    public final boolean addLast(Runnable task) {
        while(true) {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            TaskQueueCore cur = (TaskQueueCore) unsafe.getObjectVolatile(this, LockFreeTaskQueue.curOffset);
            int result = cur.addLast(task);
            // Result 0 returns true and 2 returns false; 1 advances to the next core, and any
            // other code retries after a fresh read.
            if(result == 0) {
                return true;
            }
            if(result != 1) {
                if(result != 2) {
                    continue;
                }
                return false;
            }
            TaskQueueCore next = cur.next();
            // Switch to the next core unless another thread already did
            while(!UnsafeHolder.UNSAFE.compareAndSwapObject(this, LockFreeTaskQueue.curOffset, cur, next)
                    && UnsafeHolder.UNSAFE.getObjectVolatile(this, LockFreeTaskQueue.curOffset) == cur) {
            }
        }
    }

    /**
     * Loops until the current core's close() returns true, advancing to next() each time it
     * returns false.
     */
    public final void close() {
        while(true) {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            TaskQueueCore cur = (TaskQueueCore) unsafe.getObjectVolatile(this, LockFreeTaskQueue.curOffset);
            if(cur.close()) {
                return;
            }

            TaskQueueCore next = cur.next();
            while(!UnsafeHolder.UNSAFE.compareAndSwapObject(this, LockFreeTaskQueue.curOffset, cur, next)
                    && UnsafeHolder.UNSAFE.getObjectVolatile(this, LockFreeTaskQueue.curOffset) == cur) {
            }
        }
    }

    public final int size() {
        TaskQueueCore cur = (TaskQueueCore) UnsafeHolder.UNSAFE.getObjectVolatile(this, LockFreeTaskQueue.curOffset);
        // Head sits in the low 30 bits and tail in bits 30 to 59. Masking the difference with
        // 0x3fffffff keeps the count right across wraparound: head 0x3ffffffe and tail 1 give 3.
        long state = UnsafeHolder.UNSAFE.getLongVolatile(cur, TaskQueueCore.stateOffset);
        // Tail and head indices are packed into the state word
        return 0x3fffffff & (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state);
    }

    public final Object removeFirst() {
        while(true) {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            TaskQueueCore cur = (TaskQueueCore) unsafe.getObjectVolatile(this, LockFreeTaskQueue.curOffset);
            Object element = cur.removeFirst();
            // On the FROZEN sentinel the loop advances and retries; any other result, null
            // included, goes to the caller.
            if(element != TaskQueueCore.FROZEN) {
                return element;
            }

            TaskQueueCore next = cur.next();
            while(!UnsafeHolder.UNSAFE.compareAndSwapObject(this, LockFreeTaskQueue.curOffset, cur, next)
                    && UnsafeHolder.UNSAFE.getObjectVolatile(this, LockFreeTaskQueue.curOffset) == cur) {
            }
        }
    }

    /**
     * Rethrows the original throwable unchanged through an erased generic cast, so checked
     * exceptions need no wrapping.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
