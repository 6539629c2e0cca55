/*
 * Turns file calls made through the kept hook methods (open, read, pwrite, stat, rename and the
 * rest) into coroutine tasks, blocking each caller on Dispatchers.IO until the task yields an
 * integer status, count or offset. The singleton holds state that outlives single calls: named
 * block devices in interfaces, and open-file state in maps keyed by handle number or stream name.
 * Bodies passed to retryIo are repeated up to ten times with a fixed pause unless cancelled.
 */
package com.torbera.filesystems.windows

import android.util.Log
import androidx.annotation.Keep
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import unnamed.RandomAccessState
import unnamed.BlockDeviceTestCoroutine
import unnamed.CoroutineTaskLambda
import unnamed.LStatHookTask
import unnamed.CrashReporter
import unnamed.FdSetMetaCall
import unnamed.HookCoroutine
import unnamed.HookReadCoroutine
import unnamed.HookWriteCoroutine
import unnamed.MultiCaseSuspendLambda
import unnamed.OpenFileHook2
import unnamed.PageReadCoroutine
import unnamed.PathOpCoroutine
import unnamed.PWriteHookJob
import unnamed.UriBlockDevice
import unnamed.WimHookSeekLambda
import unnamed.WimHookTask
import unnamed.WimSetMetaTask
import unnamed.WimTruncateCall

object WimLibIO {
    @JvmField
    val interfaces: ArrayList<Pair<String, UriBlockDevice>> = ArrayList()
    @JvmField
    val sessions: HashMap<Int, RandomAccessState> = HashMap()
    @JvmField
    val streams: HashMap<String, RandomAccessState> = HashMap()
    val fileDescriptors: HashMap<Int, RandomAccessState> = HashMap()
    val fileHandles: HashMap<Int, RandomAccessState> get() = sessions // the write hook's name for sessions
    /**
     * Matched as a case-insensitive prefix in hookOpen, so deeper paths under it are refused too.
     */
    val blockedPaths = listOf("/proc/self/auxv")

    @JvmStatic
    fun getHandle(fd: Int): RandomAccessState? = fileDescriptors[fd]

    @JvmStatic
    fun findInterfaceByFd(fd: Int): UriBlockDevice? {
        // Linear scan; an interface whose descriptor is null or throws on access gets -1, so it
        // never matches a non-negative descriptor.
        return interfaces.firstOrNull {
            // A closed descriptor throws on access; treat it as no descriptor
            val descriptorFd = try {
                it.second.descriptor?.fd ?: -1
            } catch (e: Throwable) {
                -1
            }
            descriptorFd == fd
        }?.second
    }

    fun findInterfaceByName(name: String): UriBlockDevice? {
        // Normalizes the key, so "disk0" and "interface:disk0" find the same entry.
        val key = if (name.startsWith("interface:")) name else "interface:$name"
        return interfaces.firstOrNull { it.first == key }?.second
    }

    fun logHookRead(msg: String) {
        Log.e("WimLibIO", "hookRead: $msg")
    }

    @JvmStatic
    fun reportError(e: Throwable) {
        // Cancellations, by type or by the exact message Canceled, are dropped; every other
        // throwable goes to CrashReporter.
        if (e is CancellationException || e.message == "Canceled") return
        CrashReporter.report(e)
    }

    // The hooks' other names for the members above (open registers its files in sessions).
    val handles: HashMap<Int, RandomAccessState> get() = sessions
    fun prepareHandle(fd: Int): RandomAccessState? = getHandle(fd)
    fun byFd(fd: Int): UriBlockDevice? = findInterfaceByFd(fd)
    @JvmStatic
    fun findDevice(name: String): UriBlockDevice? = findInterfaceByName(name)
    fun recordError(e: Throwable) = reportError(e)
    suspend fun runHook(block: Continuation<*>, context: Function0<*>): Any? = retryIo(block, context)

    /**
     * Fixed policy for hook I/O: ten attempts 500 ms apart, so a call that always fails waits nine
     * pauses, about 4.5 s, before its last error is thrown.
     */
    suspend fun <T> retryIo(
        block: suspend () -> T,
        context: () -> String
    ): T = retryWithBackoff(context, 10, 500L, block)

    /**
     * The hooks' Java-built bodies: a suspend lambda object (its invoke(completion) runs it) and a
     * Function0 that describes the call for the log.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun retryIo(block: Continuation<*>, context: Function0<*>): Any? =
        retryIo(block as suspend () -> Any?) { context.invoke().toString() }

    /** The same, called from a hand-built state machine that passes its own continuation. */
    @JvmName("retryIoResuming")
    fun retryIo(block: Continuation<*>, context: Function0<*>, completion: Continuation<Any?>): Any? =
        suspend { retryIo(block, context) }.startCoroutineUninterceptedOrReturn(completion)

    /**
     * Runs block until it returns, rethrowing at once an error whose message is Canceled; any
     * other failure is logged with context() and retried after the same delayMs, skipping the
     * pause after the final attempt. With maxAttempts 0 the loop never runs, so an IOException
     * naming the context is thrown instead.
     */
    suspend fun <T> retryWithBackoff(
        context: () -> String,
        maxAttempts: Int,
        delayMs: Long,
        block: suspend () -> T
    ): T {
        var lastError: Throwable? = null

        for (attempt in 1..maxAttempts) {
            try {
                return block()
            } catch (t: Throwable) {
                lastError = t
                if (t.message == "Canceled") {
                    throw t
                }

                Log.w("WimLibIO", "IO Attempt $attempt failed for [${context()}]: ${t.message}")
                if (attempt < maxAttempts) {
                    delay(delayMs)
                }
            }
        }

        val errorToThrow = lastError ?: IOException("Unknown IO failure for ${context()}")
        throw errorToThrow
    }

    /**
     * Each letter grants its permission to owner, group and others at once: r adds octal 0444, w
     * 0222, x 0111, so "rw" gives 0666 (438). Matching is case-sensitive and order-free; no
     * letters yields 0.
     */
    fun parseAccessMode(modeStr: String): Int {
        var m = 0
        if (modeStr.contains("r", false)) m = m or 0b100_100_100
        if (modeStr.contains("w", false)) m = m or 0b010_010_010
        if (modeStr.contains("x", false)) m = m or 0b001_001_001
        return m
    }

    @Keep
    @JvmStatic
    fun hookClose(fd: Int): Int = runBlocking(Dispatchers.IO, WimHookTask(fd)) //close

    @Keep
    @JvmStatic
    fun hookFSetMeta(fd: Int, mtimeMs: Long, atimeMs: Long, attributes: Int): Int = runBlocking(Dispatchers.IO, FdSetMetaCall(fd, attributes, mtimeMs, atimeMs)) //fset_meta

    @Keep
    @JvmStatic
    fun hookFStat(fd: Int, out: LongArray): Int = runBlocking(Dispatchers.IO, WimHookTask(fd, out)) //fstat

    @Keep
    @JvmStatic
    fun hookFSync(fd: Int): Int=runBlocking(Dispatchers.IO, BlockDeviceTestCoroutine(fd, op = 2)) //fsync

    @Keep
    @JvmStatic
    fun hookFTruncate(fd: Int, length: Long): Int = runBlocking(Dispatchers.IO, WimTruncateCall(fd, length)) //ftruncate

    @Keep
    @JvmStatic
    fun hookLSetMeta(path: String?, mtimeMs: Long, atimeMs: Long, attributes: Int): Int {
        // A null path returns 0 without running the task, while the stat, link and directory hooks
        // return -1 for null.
        if (path == null) return 0
        return runBlocking(Dispatchers.IO, WimSetMetaTask(path, attributes, mtimeMs, atimeMs))
    } //lset_meta

    @Keep
    @JvmStatic
    fun hookLSetSecurity(path: String?, descriptor: ByteArray?): Int {
        // A missing or empty descriptor is likewise treated as nothing to apply and returns 0.
        if (path == null || descriptor == null || descriptor.isEmpty()) return 0
        return runBlocking(Dispatchers.IO, MultiCaseSuspendLambda(path, descriptor, op = 6))
    } //lset_security

    @Keep
    @JvmStatic
    fun hookLStat(path: String?, out: LongArray): Int {
        if (path == null) return -1
        return runBlocking(Dispatchers.IO, LStatHookTask(path, out))
    } //lstat

    /**
     * HookCoroutine and PathOpCoroutine serve several hooks, told apart only by op, so these
     * values must match the cases inside those classes.
     */
    @Keep
    @JvmStatic
    fun hookLink(oldPath: String?, newPath: String?): Int {
        if (oldPath == null || newPath == null) return -1
        return runBlocking(Dispatchers.IO, HookCoroutine(oldPath, newPath, op = 0))
    } //link

    @Keep
    @JvmStatic
    fun hookMkdir(path: String?, mode: Int): Int {
        if (path == null) return -1
        return runBlocking(Dispatchers.IO, PathOpCoroutine(path, op = 4))
    } //mkdir

    @Keep
    @JvmStatic
    fun hookOpen(path: String?, flags: Int, mode: Int): Int {
        if (path == null || path.isEmpty()) return -1
        if (path.isBlank()) return -1
        // Refused, empty and blank paths all return -1 before any task starts.
        if (blockedPaths.any { path.startsWith(it, ignoreCase = true) }) return -1

        // The low two bits are the POSIX access mode (0 read-only, 1 write-only, 2 read-write);
        // e.g. flags 0x241 gives mode 1, so isWrite is true with create and truncate set and
        // exclusive clear.
        val accessMode = flags and 0b11
        val isWrite = (accessMode == 1 || accessMode == 2)

        // 0x40 = O_CREAT, 0x80 = O_EXCL, 0x200 = O_TRUNC
        return runBlocking(Dispatchers.IO, OpenFileHook2(
            path, flags and 0x40 != 0, flags and 0x80 != 0, flags and 0x200 != 0, isWrite, flags, mode)
        )
    } //open

    @Keep
    @JvmStatic
    fun hookPRead(fd: Int, buf: ByteArray, count: Int, offset: Long): Int = runBlocking(Dispatchers.IO, PageReadCoroutine(offset, buf, fd, count)) //pread

    @Keep
    @JvmStatic
    fun hookPWrite(fd: Int, buf: ByteArray, count: Int, offset: Long): Int = runBlocking(Dispatchers.IO, PWriteHookJob(offset, buf, fd, count)) //pwrite

    @Keep
    @JvmStatic
    fun hookRead(fd: Int, buf: ByteArray, count: Int): Int {
        return runBlocking(Dispatchers.IO, HookReadCoroutine(fd, buf, count))
    } //read

    @Keep
    @JvmStatic
    fun hookRename(oldPath: String?, newPath: String?): Int {
        if (oldPath == null || newPath == null) return -1
        return runBlocking(Dispatchers.IO, HookCoroutine(oldPath, newPath, op = 1))
    } //rename

    @Keep
    @JvmStatic
    fun hookRmdir(path: String?): Int {
        if (path == null) return -1
        return runBlocking(Dispatchers.IO, PathOpCoroutine(path, op = 5))
    } //rmdir

    @Keep
    @JvmStatic
    fun hookSeek(fd: Int, offset: Long, whence: Int): Long = runBlocking(Dispatchers.IO, WimHookSeekLambda(fd, whence, offset)) //seek

    @Keep
    @JvmStatic
    fun hookSymlink(target: String?, linkPath: String?): Int {
        if (target == null || linkPath == null) return -1
        return runBlocking(Dispatchers.IO, HookCoroutine(target, linkPath, op = 2))
    } //symlink

    @Keep
    @JvmStatic
    fun hookUnlink(path: String?): Int {
        if (path == null) return -1
        return runBlocking(Dispatchers.IO, PathOpCoroutine(path, op = 6))
    } //unlink

    @Keep
    @JvmStatic
    fun hookWrite(fd: Int, buf: ByteArray, count: Int): Int = runBlocking(Dispatchers.IO, HookWriteCoroutine(fd, buf, count)) //write
}

// runBlocking for the hook blocks that are classes with their own run/invoke instead of suspend
// lambdas of a CoroutineScope.
private fun runBlocking(context: CoroutineContext, block: OpenFileHook2): Int = runBlocking(context) { block.invoke(this) }
private fun runBlocking(context: CoroutineContext, block: FdSetMetaCall): Int = runBlocking(context) { block.run() }
private fun runBlocking(context: CoroutineContext, block: WimHookTask): Int = runBlocking(context) { block.run(this) }
/**
 * Hands the current continuation to invoke; if invoke suspends, the result arrives on resumption,
 * and a result that is not a Number fails with ClassCastException.
 */
private fun runBlocking(context: CoroutineContext, block: HookCoroutine): Int = runBlocking(context) {
    (suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(this, it) } as Number).toInt()
}
