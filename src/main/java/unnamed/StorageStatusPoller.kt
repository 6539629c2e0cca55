/*
 * Decides whether any storage volume is still in a transitional state, by reading a process's
 * output under a 3-second timeout per attempt. Each output line is split into lowercase words, and
 * a line counts as busy when it contains one of six state words not followed by "null" or "false".
 * While a busy line is found, it pauses one second and tries again, for at most five reads. Every
 * exit after the initial ten-second check stamps lastOpenTime, including exits caused by errors,
 * which are logged. Loop variables are copied into fields before each suspension and restored in
 * invokeSuspend according to resumePoint.
 */
package unnamed

import android.os.Build
import android.util.Log
import com.torbera.blockdevice.usb.UsbNativeCommunication
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the volume list until no volume is reported in a transitional state, trying at most
 * five times, and skips the check entirely when it ran less than ten seconds ago.
 */
class StorageStatusPoller(
    @JvmField val communication: UsbNativeCommunication,
    continuation: Continuation<*>?
) : SuspendLambdaBase(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Time the check began; saved and restored across suspensions.
     */
    @JvmField
    var startTime: Long = 0L

    @JvmField
    var busyStates: Set<Any?>? = null

    /**
     * Holder that the output task fills with the process it starts, so the process can be stopped
     * afterwards; cleared during the pause.
     */
    @JvmField
    var processRef: Ref.ObjectRef<Process?>? = null

    /**
     * 1-based number of the read being made.
     */
    @JvmField
    var attempt: Int = 0

    /**
     * 0 for the first entry, 1 after the timed read suspended, 2 after the one-second pause.
     */
    @JvmField
    var resumePoint: Byte = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return StorageStatusPoller(communication, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as StorageStatusPoller).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val result = resumeResult.raw()
        val unit = DurationUnit.MILLISECONDS
        val suspended = CoroutinesCancellable.COROUTINE_SUSPENDED
        var attemptNo: Int
        var started: Long
        var states: Set<Any?>?
        var ref: Ref.ObjectRef<Process?>? = null
        var output: Any? = null
        // 1: start the next attempt, 2: the timed read returned, 3: the timed read failed
        var step: Int
        when (resumePoint.toInt()) {
            0 -> {
                CommonUtils4.throwIfFailed(result)
                started = System.currentTimeMillis()
                // A check within the last ten seconds returns immediately, without touching
                // lastOpenTime.
                if (started - communication.lastOpenTime < 10000L) {
                    return Unit
                }
                states = ArrayOps.toSet(arrayOf("checking", "formatting", "ejecting", "mounting", "preparing", "scanning"))
                attemptNo = 1
                step = 1
            }
            // A successful resume carries the output into step 2; a failed one jumps to step 3,
            // which still stops the process.
            1 -> {
                attemptNo = attempt
                started = startTime
                ref = processRef
                states = busyStates
                try {
                    CommonUtils4.throwIfFailed(result)
                    output = result
                    step = 2
                } catch (e: Throwable) {
                    step = 3
                }
            }
            // Resumed after the pause, the loop moves on to the next attempt.
            2 -> {
                attemptNo = attempt
                started = startTime
                states = busyStates
                CommonUtils4.throwIfFailed(result)
                attemptNo++
                step = 1
            }
            else -> {
                Failures.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            try {
                if (step == 1) {
                    // Reaching attempt 6 means five reads all found a busy volume; the check gives
                    // up and records the time.
                    if (attemptNo >= 6) {
                        communication.lastOpenTime = System.currentTimeMillis()
                        return Unit
                    }
                    // A fresh holder per attempt, so only this attempt's process is destroyed
                    // below.
                    ref = Ref.ObjectRef()
                    try {
                        val timeout = DurationConversions.longToDuration(3000L, unit)
                        val task = ProcessOutputTask(ref, null, 22)
                        busyStates = states
                        processRef = ref
                        startTime = started
                        attempt = attemptNo
                        resumePoint = 1
                        // Fields and resumePoint are set before this call, because it may suspend;
                        // a null result means the read timed out.
                        output = AppUtils.runWithTimeout(timeout, task, this)
                        if (output === suspended) {
                            return suspended
                        }
                        step = 2
                    } catch (e: Throwable) {
                        step = 3
                    }
                }
                var text: String? = null
                if (step == 2) {
                    try {
                        if ((output as String?) == null) {
                            Log.w("UsbNativeCommunication", "'sm list-volumes' did not complete within timeout")
                        }
                        text = output as String?
                    } catch (e: Throwable) {
                        step = 3
                    }
                }
                // The reading process is stopped whether or not it finished in time.
                if (Build.VERSION.SDK_INT >= 26) {
                    // ref is non-null on every path that reaches here: it is set before the read,
                    // or restored from processRef on resume 1.
                    ref!!.element?.destroyForcibly()
                } else {
                    ref!!.element?.destroy()
                }
                // Missing or blank output ends the check, as if no volume were busy.
                if (text == null || StringOps.isBlank(text)) {
                    communication.lastOpenTime = System.currentTimeMillis()
                    return Unit
                }
                val lines = FilteringIterator(SequenceOps.filter(LineSource(text, 6), LinePredicate(16)))
                var busy = false
                // Scans lines until one is busy; if the lines run out first, no volume is busy and
                // the check ends.
                while (!busy) {
                    if (!lines.hasNext()) {
                        communication.lastOpenTime = System.currentTimeMillis()
                        return Unit
                    }
                    val line = StringOps.trim(lines.next() as String).toString()
                    // Splits on runs of whitespace and lowercases each word with Locale.ROOT, so
                    // matching against the state set ignores case.
                    val parts = TextPattern("\\s+").split(0, line) as Iterable<*>
                    val tokens = ArrayList<String>(CollectionOps.sizeOrDefault(parts, 10))
                    for (part in parts) {
                        tokens.add((part as String).lowercase(Locale.ROOT))
                    }
                    // A state word counts as busy unless the token after it is "null" or "false".
                    val indices = RangeOps.indicesOf(tokens).iterator()
                    while (indices.hasMore) {
                        val index = indices.nextInt()
                        if (states!!.contains(tokens[index])) {
                            // For example, "… mounting false" is skipped, while a line ending in
                            // "mounting" has no next token and counts as busy.
                            val next = ListOps.getOrNull(index + 1, tokens) as String?
                            if (next != null && (next == "null" || next == "false")) {
                                continue
                            }
                            busy = true
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure during a read or the parsing ends the check after logging, and still
                // records lastOpenTime.
                LogHelper.log("Failed to check storage status: ", e.message, "UsbNativeCommunication")
                communication.lastOpenTime = System.currentTimeMillis()
                return Unit
            }
            // A busy volume leads to a one-second pause, saved as resumePoint 2, before the next
            // read.
            val pause = DurationConversions.intToDuration(1000, unit)
            busyStates = states
            processRef = null
            startTime = started
            attempt = attemptNo
            resumePoint = 2
            if (SharedUtils.delayFor(pause, this) === suspended) {
                return suspended
            }
            // Reached when the pause did not suspend; the next loop pass starts a new attempt.
            attemptNo++
            step = 1
        }
    }
}
