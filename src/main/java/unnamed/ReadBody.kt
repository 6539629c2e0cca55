package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The retried body of WimLibIO.hookPRead: hookPRead (HookPRead.kt) of fd at offset. */
class ReadBody(
    private val fd: Int,
    @Suppress("UNUSED_PARAMETER") scope: CoroutineScope?,
    private val offset: Long,
    private val buf: ByteArray,
    private val len: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Int {
    override suspend fun invoke(): Int = hookPRead(fd, offset, buf, len)
}
