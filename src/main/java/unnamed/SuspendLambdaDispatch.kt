package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class SuspendLambdaDispatch(
    val source: FileSystemAccess?,
    p2: Continuation<Any?>?,
    val kind: Byte
) : ArityLambda2(2, p2),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    // true once the suspending call was made; a resume then only takes its result
    var started: Boolean = false

    /**
     * Each call builds a fresh instance with the same source and kind, so state is never shared
     * between runs.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return SuspendLambdaDispatch(source,completion as Continuation<Any?>, kind)
    }
    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as SuspendLambdaDispatch).invokeSuspend(Result.success(Unit))
    }
    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {
        val p1 = resumeResult.raw()
        val COROUTINE_SUSPENDED = COROUTINE_SUSPENDED
        var o = p1
        when (kind.toInt()) {
            0 -> {
                CommonUtils4.throwIfFailed(p1)
                if (!started) {
                    started = true
                    // On resume, p1 carries the name this call produced.
                    o = PopsStorage.findExistingPopsName(source,this)
                    if (o == COROUTINE_SUSPENDED) {return o;}
                }
                val existingName = o as String?
                return if (existingName != null) {
                    ScanResult2(existingName,BackingType.DRIVE)
                } else {
                    val file = PopsStorage.findPopsFile()
                    if (file != null) {
                        ScanResult2(file.name,BackingType.CACHE)
                    } else {
                        EmptyResult
                    }
                }
            }
            1 -> {
                CommonUtils4.throwIfFailed(p1)
                if (started) {
                    o as Outcome
                } else if (source != null) {
                    started = true
                    val try_get: Any? = source.scan(this)
                    if (try_get == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    // The scan outcome is not used; the result is always Unit.
                    val scanResult2: Outcome = (try_get as Outcome)
                }
                return Unit
            }
            else -> {
                CommonUtils4.throwIfFailed(p1)
                if (!started) {
                    val ulFileSuspendLambda =
                        UlFileSuspendLambda(source, null , 2)
                    started = true
                    // Runs only on the first entry; on resume, p1 is returned as the result.
                    o = ChunkCodec.execute(ulFileSuspendLambda, this)
                }
                return o
            }
        }
    }
}
