package com.torbera.blockdevice;

import androidx.lifecycle.MutableLiveData;

import java.io.IOException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;

import unnamed.ArityLambda2;
import unnamed.BackgroundDispatcher;
import unnamed.BlockDataVerifier;
import unnamed.CoroutineContexts;
import unnamed.CoroutineRunner;
import unnamed.Coroutines;
import unnamed.DeviceStateRegistry;
import unnamed.IoContinuation;
import unnamed.JavaReadTask;
import unnamed.JavaWriteTask;
import unnamed.VolatileLongHolder;

/**
 * Asynchronous block device using kotlinx.coroutines.
 */
public interface BlockDevice {

    /**
     * Runs a BlockDataVerifier built from length, dest, this device and blockIdx under
     * BackgroundDispatcher.instance. The result comes back through withContext and cont.
     */
    default Object readBlock(long blockIdx, byte[] dest, int length, ArityLambda2 cont) {
        return Coroutines.withContext(
                BackgroundDispatcher.instance,
                new BlockDataVerifier(length, dest, this, blockIdx, null),
                cont);
    }

    /**
     * Same as {@code readBlock(blockIdx, dest, dest.length, cont)}.
     */
    static Object readBlock(BlockDevice device, long blockIdx, byte[] dest, ArityLambda2 cont) {
        // dest must be non-null, because its length is read here before the device is called.
        return device.readBlock(blockIdx, dest, dest.length, cont);
    }

    /**
     * Returns the size stored for this device in the shared registry, or null when none is stored.
     * The registry map's lock is held for the lookup, and the entry is keyed by this instance.
     */
    default Long getCachedSize() {
        synchronized (DeviceStateRegistry.deviceStates) {
            VolatileLongHolder holder = (VolatileLongHolder) DeviceStateRegistry.deviceStates.get(this);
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
                JavaReadTask task = new JavaReadTask(this, blockIdx, dest, offset, length, null, (byte) 0);
                return ((Number) CoroutineRunner.runBlocking(CoroutineContexts.blockingContext, task)).intValue();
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
                // The argument order differs from JavaReadTask: offset and length come first and
                // src comes last. Failures map to -1 as in readDataForJava.
                JavaWriteTask task = new JavaWriteTask(offset, length, blockIdx, this, null, partial, src);
                return ((Number) CoroutineRunner.runBlocking(CoroutineContexts.blockingContext, task)).intValue();
            } catch (Throwable e) {
                return -1;
            }
        }
        return -1;
    }

    int getBlockSize();

    long getBlockCount();

    long getSize();

    Object readBlocks(long blockIdx, byte[] dest, int length, boolean partial, Continuation<? super Integer> cont);

    /**
     * Calls {@link #readBlocks(long, byte[], int, int, boolean, Continuation)} with defaults:
     * offset 0 when bit 4 of {@code flags} is set, the rest of {@code dest} as length when bit 8 is set,
     * and {@code partial} true unless bit 0x10 is set.
     */
    static Object readBlocks(BlockDevice device, long blockIdx, byte[] dest, int offset, int length, Continuation<? super Integer> continuation, int flags) {
        if ((flags & 4) != 0) {
            offset = 0;
        }
        // Length is worked out after the offset step. For a 512-byte dest with offset 100, flags 8
        // alone gives 412, and flags 12 reads the whole array from 0.
        if ((flags & 8) != 0) {
            length = dest.length - offset;
        }
        return device.readBlocks(blockIdx, dest, offset, length, (flags & 0x10) == 0, continuation);
    }

    /**
     * Takes length before offset, the reverse of readRaw and writeRaw.
     */
    Object writeBlocks(long blockIdx, byte[] src, int length, int offset, Continuation<? super Integer> cont);

    Object readRaw(long blockIdx, byte[] buffer, int offset, int length, IoContinuation cont);

    Object writeRaw(long blockIdx, byte[] buffer, int offset, int length, IoContinuation cont);

    void close();

    boolean isClosed();

    Object flush(Continuation<? super Boolean> cont);

    MutableLiveData getProgressLiveData();

    /**
     * getEffectiveSize ignores any stored value outside 1..getSize().
     */
    void setCachedSize(Long cachedSize);
}
