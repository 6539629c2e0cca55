/*
 * Suspend lambda over a CoroutineScope whose work is picked by kind; only kind 0 is handled here,
 * and any other kind throws IllegalStateException. Kind 0 first looks for an existing name through
 * PopsStorage.findExistingPopsName. If one is found it returns a DRIVE-backed ScanResult2.
 * Otherwise it returns a CACHE-backed result for a file from findPopsFile, or EmptyResult when
 * neither exists. Each invoke runs a fresh copy from create, so started applies to a single run.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

class SuspendLambdaDispatch(
    val source: FileSystemAccess?,
    p2: Continuation<Any?>?,
    val kind: Byte
) : ArityLambda2(2, p2),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    // true once the suspending call was made; a resume then only takes its result
    var started: Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The scope value is ignored; only source and kind are carried into the copy.
        return SuspendLambdaDispatch(source,completion as Continuation<Any?>, kind) as Continuation<Unit>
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
                    // The lookup gets this object as its continuation, so a suspended lookup later
                    // resumes here with started already true.
                    o = suspend { PopsStorage.findExistingPopsName(source) }.startCoroutineUninterceptedOrReturn(this)
                    if (o == COROUTINE_SUSPENDED) {return o;}
                }
                // A null name falls through to the cache file lookup.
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
            // Kind 1 (a scan of the source) and the default (a UL file step through ChunkCodec) are in
            // SuspendLambdaDispatchForeign.kt, out of the build: nothing creates them.
            else -> throw IllegalStateException("SuspendLambdaDispatch kind $kind")
        }
    }
}
