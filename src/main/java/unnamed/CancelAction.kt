package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * A dialog's cancel action. Kind 2 runs the parental gate's failure action; kinds 3 (defragmenter)
 * and 25 (PS2 ul.cfg regeneration) set the cancel flag that the job's loop polls.
 */
class CancelAction(
    private val target: Any?,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (kind.toInt()) {
            @Suppress("UNCHECKED_CAST")
            2 -> (target as () -> Unit).invoke()
            3, 25 -> (target as Ref.BooleanRef).element = true
        }
    }
}
