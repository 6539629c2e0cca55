/*
 * Carries the state of a suspended PackageParser.parse call: invokeSuspend stores the raw resume
 * value in result, marks labelBits and calls parse again with four null arguments and this object,
 * so parse reads everything it needs from these fields.
 */
package unnamed

import com.torbera.commons.MyApplication
import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

class ApplicationContinuation(continuation: Continuation<Any?>) : Continuation2(continuation) {

    var result: Any? = null
    var labelBits: Int = 0
    var owner: ChildBlockDevice? = null
    var application: MyApplication? = null
    var items: List<*>? = null
    var callback: Function2<*, *, *>? = null
    var ref: Ref.ObjectRef<Any?>? = null
    var serializable: Serializable? = null
    var extra: Any? = null
    var name: String? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {
        val result = resumeResult.raw()
        this.result = result
        // OR-ing Int.MIN_VALUE sets only the sign bit, so labelBits turns negative while its lower
        // 31 bits stay as they were.
        this.labelBits = this.labelBits or Int.MIN_VALUE

        return PackageParser.parse(
            null,
            null,
            null,
            null,
            this
        )
    }
}
