package com.torbera.blockdevice;

import androidx.lifecycle.MutableLiveData;

import java.io.IOException;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

import org.jetbrains.annotations.Nullable;

import unnamed.DeviceStateRegistry;
import unnamed.VolatileLongHolder;

/**
 * Asynchronous block device using kotlinx.coroutines.
 */
public interface BlockDevice extends BlockDeviceIo {

    /**
     * Returns the size stored for this device in the shared registry, or null when none is stored.
     * The registry map's lock is held for the lookup, and the entry is keyed by this instance.
     */
    default Long getCachedSize() {
        synchronized (DeviceStateRegistry.deviceStates) {
            VolatileLongHolder holder = DeviceStateRegistry.deviceStates.get(this);
            return holder != null ? holder.value : null;
        }
    }

    /**
     * A cached size is used only when it lies in 1..getSize(); otherwise the reported size wins.
     * With getSize() 1000, a cached 800 gives 800, while a cached 0, a cached 1500 or no cache
     * gives 1000.
     */
    default long getEffectiveSize() {
        Long cached = getCachedSize();
        Long size;
        if (cached != null) {
            long v = cached;
            size = (1L <= v && v <= getSize()) ? v : null;
        } else {
            size = null;
        }
        return (size != null) ? size : getSize();
    }

    /**
     * Falls back to getBlockCount() when the block size is not positive, which avoids dividing by
     * zero. It also falls back when the quotient is outside 1..getBlockCount(). With 16 blocks of
     * 512 bytes, an effective size of 4096 gives 8, and an effective size of 300 gives 0, so 16.
     */
    default long getUsableBlockCount() {
        if (getBlockSize() <= 0) return getBlockCount();
        long computed = getEffectiveSize() / getBlockSize();
        boolean inRange = 1L <= computed && computed <= getBlockCount();
        return inRange ? computed : getBlockCount();
    }

    /**
     * Blocking read for Java callers.
     * @return the value produced by the read, or -1 if {@code dest} is null or the read failed
     */
    default int readDataForJava(long blockIdx, @Nullable byte[] dest, int offset, int length) throws IOException {
        // runBlocking holds the calling thread until the task ends. Every Throwable, cancellation
        // included, becomes -1, so the declared IOException never escapes and a failure looks the
        // same as a null dest.
        if (dest != null) {
            try {
                return ((Number) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> readBlocks(blockIdx, dest, offset, length, true, cont))).intValue();
            } catch (Throwable e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Blocking write for Java callers.
     * @return the value produced by the write, or -1 if {@code src} is null or the write failed
     */
    default int writeDataForJava(long blockIdx, @Nullable byte[] src, int offset, int length, boolean partial) throws IOException {
        if (src != null) {
            try {
                // Failures map to -1 as in readDataForJava.
                return ((Number) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> writeBlocks(blockIdx, src, offset, length, cont))).intValue();
            } catch (Throwable e) {
                return -1;
            }
        }
        return -1;
    }

    int getBlockSize();

    long getBlockCount();

    long getSize();

    void close();

    boolean isClosed();

    MutableLiveData getProgressLiveData();

    /**
     * getEffectiveSize ignores any stored value outside 1..getSize().
     */
    void setCachedSize(Long cachedSize);
}
