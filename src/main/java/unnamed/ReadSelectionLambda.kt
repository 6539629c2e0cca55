/*
 * Handles a (text, index) pair by writing into holders shared with the caller: a string, a
 * LongCounter and a boolean flag. invoke copies the captured holders into a fresh instance, sets
 * its text and index, and runs its body at once, returning Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

internal class ReadSelectionLambda(
    private val textRef: Ref.ObjectRef<String>,
    private val timestampRef: LongCounter,
    private val values: List<Number>,
    private val flagRef: Ref.BooleanRef,
    continuation: Continuation<Any?>?,
) : SuspendLambdaBase(3, continuation), Function3<String, Int, Continuation<Unit>?, Any?> {

    private lateinit var text: String
    private var index: Int = 0

    override fun invoke(text: String, index: Int, continuation: Continuation<Unit>?): Any? {
        val lambda = ReadSelectionLambda(
            textRef,
            timestampRef,
            values,
            flagRef,
            continuation as Continuation<Any?>?,
        )
        lambda.text = text
        lambda.index = index
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val s = text
        val idx = index
        CommonUtils4.throwIfFailed(result)
        // Empty text leaves textRef's earlier value in place, but the timestamp and flag are still
        // updated.
        if (s.isNotEmpty()) {
            // Keep the trimmed text, cut to at most 31 characters.
            textRef.element = StringUtils3.trim(
                StringUtils3.truncate(31, StringUtils3.trim(s).toString()),
            ).toString()
        }
        // index must lie within values, or the lookup throws. For example, index 1 with values
        // [10, 20.5] stores 20, because toLong drops the fraction.
        timestampRef.value = values[idx].toLong()
        flagRef.element = false
        return Unit
    }
}
