/*
 * Continuation frame for ActivityController.scanFile that keeps the scan's state and locals
 * between suspensions. On resume it stores the result, sets the sign bit of state (2 becomes
 * 0x80000002), and re-enters scanFile with itself.
 */
package unnamed

import kotlin.coroutines.Continuation

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class FileScanContinuation(
    val owner: ActivityController,
    p2: Continuation<Any?>?
) : Continuation2(p2) {
    var state: Int = 0
    var onDone: Function0<Unit>? = null
    var reader: DownloadTask? = null
    var file: File? = null
    var flagA: Ref.BooleanRef? = null
    var doneFlag: Ref.BooleanRef? = null
    var job: Job? = null
    var result: Any? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val p1 = resumeResult.raw()
        result = p1
        state = state or Int.MIN_VALUE
        return owner.scanFile(null,null,this)
    }
}
