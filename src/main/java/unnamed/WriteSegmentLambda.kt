/*
 * On its first run the lambda either writes synchronously to the local file or starts pwrite on
 * task.source with itself as the continuation. If pwrite suspends, the later resume enters the
 * suspended branch and takes the byte count from the resume value. Both paths meet at one check
 * that the count equals pendingBytes; after it the shared counters advance. Any error on either
 * path is rethrown as a ReadException.
 */
package unnamed

import java.io.RandomAccessFile
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Writes the pending bytes at the segment position, either through the task's
 * remote handle or the local file, then advances the positions and clears the
 * pending count.
 */
internal class WriteSegmentLambda(
    private val pendingBytes: IntCounter,
    private val task: DownloadTask,
    private val seg: Counter,
    private val cap: ByteArray,
    private val localFile: RandomAccessFile?,
    private val writePos: Counter,
    completion: Continuation<*>?,
) : SuspendLambdaBase(1, completion), Function1<Continuation<*>, Any?> {

    // Set once the remote write has been started and may have suspended.
    private var suspended = false

    /**
     * The copy shares the same counter objects and buffer, so its updates are seen by whoever
     * built this lambda.
     */
    override fun create(completion: Continuation<*>): Continuation<Unit> {
        val lf = localFile
        val wp = writePos
        return WriteSegmentLambda(pendingBytes, task, seg, cap, lf, wp, completion)
    }

    /**
     * Each invoke runs a fresh copy, so the suspended flag starts false.
     */
    override fun invoke(p1: Continuation<*>): Any? = (create(p1) as WriteSegmentLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        var __result = result
        var __suspendError: Throwable? = null
        var count = 0
        var localWriteDone = false
        if (suspended) {
            if (!suspended) {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                tg.C(__result)
            } catch (__e: Throwable) {
                __suspendError = __e
            }
        } else {
            tg.C(__result)
            count = pendingBytes.value
            // Nothing pending: returns without writing or touching any counter.
            if (count <= 0) return Unit
            try {
                val writeRemote = task.source
                val localBuf = cap
                if (writeRemote != null) {
                    val position = seg.value
                    // Set before pwrite so a later resume takes the remote branch.
                    suspended = true
                    __result = writeRemote.pwrite(position, localBuf, 0, count, this)
                    if (__result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } else {
                    val f = localFile
                    if (f != null) {
                        // Bytes written are measured from the pointer's advance, e.g. seek 1000
                        // and write 512 leave it at 1512, giving 512.
                        f.seek(seg.value)
                        val before = f.filePointer
                        f.write(localBuf, 0, pendingBytes.value)
                        val written = (f.filePointer - before).toInt()
                        count = pendingBytes.value
                        if (written != count) throw ReadException("Failed to write data.")
                    }
                    localWriteDone = true
                }
            } catch (__e: Throwable) {
                __suspendError = __e
            }
        }

        // Covers the remote result, whether returned at once or delivered on resume; a non-numeric
        // result fails the cast and becomes an error too.
        if (!localWriteDone && __suspendError == null) {
            try {
                val written = (__result as Number).toInt()
                // On resume count starts at 0, so it is reread here from pendingBytes.
                count = pendingBytes.value
                if (written != count) throw ReadException("Failed to write data.")
            } catch (__e: Throwable) {
                __suspendError = __e
            }
        }

        if (__suspendError != null) {
            // Short writes and remote errors all surface as this one exception type, keeping the
            // original message.
            throw ReadException("Disk write failed: ${__suspendError!!.message}")
        }

        // With seg 4096 and count 512: seg and writePos become 4608, downloadedBytes grows by 512
        // and pendingBytes returns to 0.
        seg.value += count.toLong()
        task.downloadedBytes.addAndGet(count.toLong())
        writePos.value = seg.value
        pendingBytes.value = 0
        return Unit
    }
}
