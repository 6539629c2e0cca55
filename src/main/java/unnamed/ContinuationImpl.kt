/*
 * Keeps the locals that TextAssembler.assemble needs across a suspension in mutable fields. When
 * resumed, it stores the resumed value and calls assemble again with this object, so assemble can
 * continue from the saved step.
 */
package unnamed

import kotlin.coroutines.Continuation

import kotlin.jvm.internal.Ref

/**
 * Holds the suspended state of [TextAssembler.assemble] between resumptions.
 */
class AssembleTextContinuation(
    @JvmField val owner: TextAssembler,
    completion: Continuation<Any?>?
) : Continuation2(completion) {
    @JvmField var thirdRef: Ref.ObjectRef<*>? = null
    @JvmField var fourthRef: Ref.ObjectRef<*>? = null
    @JvmField var token: TextToken? = null
    @JvmField var fifthRef: Ref.ObjectRef<*>? = null
    @JvmField var position: Int = 0
    @JvmField var depth: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var length: Int = 0
    @JvmField var limit: Int = 0
    @JvmField var count: Int = 0
    @JvmField var flags: Int = 0
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0
    @JvmField var state: TextSource? = null
    @JvmField var builder: StringBuilder? = null
    @JvmField var innerBuilder: StringBuilder? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var entry: TextEntry? = null
    @JvmField var firstRef: Ref.ObjectRef<*>? = null
    @JvmField var secondRef: Ref.ObjectRef<*>? = null
    @JvmField var cursor: EntryCursor? = null

    override fun invokeSuspend(resumeResult: Result<Any?>): Any? {
        val outcome = resumeResult.raw()
        result = outcome
        // ORing in the sign bit keeps the saved step in label's low bits and sets the high bit;
        // for example, a label of 3 becomes Int.MIN_VALUE or 3. assemble is then re-entered with a
        // null first argument and this object.
        label = label or Int.MIN_VALUE
        return owner.assemble(null, this)
    }
}
