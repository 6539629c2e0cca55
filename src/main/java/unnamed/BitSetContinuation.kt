/*
 * On each resumption, invokeSuspend unwraps the resume value into result and re-enters
 * ExfatDefragmenter.scanBitmap with this same object, so that method reads label and the saved
 * fields and carries on from where it stopped.
 */
package unnamed

import kotlin.coroutines.Continuation

import java.nio.ByteBuffer
import java.util.BitSet
import kotlin.jvm.internal.Ref

// Holds the suspended state of ExfatDefragmenter.scanBitmap between resumptions.
class BitSetContinuation(
    private val owner: ExfatDefragmenter,
    completion: Continuation<Any?>,
) : Continuation2(completion) {
    var label: Int = 0
    var bitmap: BitSet? = null
    var words: LongArray? = null
    var buffer: ByteBuffer? = null
    var flag: Ref.BooleanRef? = null
    var position: Long = 0L
    var remaining: Long = 0L
    var index: Int = 0
    var result: Any? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {

        val value = resumeResult.raw()
        this.result = value
        // OR-ing in Int.MIN_VALUE sets only the top bit, so the lower bits of label stay
        // unchanged.
        this.label = this.label or Int.MIN_VALUE
        return owner.scanBitmap(this)
    }
}
