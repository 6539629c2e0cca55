package unnamed

// SuspendLambdaDispatch's kind 1 and default, moved out as they were: nothing creates them, and they
// call FileSystemAccess.scan and UlFileSuspendLambda / ChunkCodec.execute in Java's continuation form,
// which no file has. Stays out of the build.
private class SuspendLambdaDispatchForeign(val source: FileSystemAccess?, val kind: Byte, var started: Boolean) {
    fun invokeSuspend(p1: Any?, COROUTINE_SUSPENDED: Any): Any? {
        var o = p1
        when (kind.toInt()) {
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
